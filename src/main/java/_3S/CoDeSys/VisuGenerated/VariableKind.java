package _3S.CoDeSys.VisuGenerated;

/**
 * Specifies the kind of variable that is used as a destination or source 
 * of a value.
 */
public enum VariableKind
{
    /**
     * Not defined.
     */
    Undefined,
    
    /**
	 * Variable defined in the VAR_INPUT part.
	 */
    VarInput,
    
    /**
	 * Variable defined in the VAR_IN_OUT part.
	 */
    VarInout,

    /**
	 * Locally defined variable.
	 */
    VarLocal;
    
	/**
	 * The index is the declaration position, so reordering or inserting constants changes stored
	 * indices.
	 */
	public int getIndex()
	{
		return ordinal();
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException for a negative index or one of 4 or more.
	 */
	public static VariableKind fromIndex(int ordinal)
	{
		return VariableKind.values()[ordinal];
	}
}
