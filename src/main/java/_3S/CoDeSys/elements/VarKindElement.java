package _3S.CoDeSys.elements;

/**
 * Value holder tagged with its variable declaration kind.
 */
public interface VarKindElement extends ValueHolder {
    /**
     * Liefert die Art der Variablendeklaration
     * 
     * @return Art der Variablendeklaration.
     */
    VarKind getVarKind();

    /**
     * Liefert, ob eine bestimmte Variablendeklaration passt.
     * 
     * @param varKind
     *            Art der Variablendeklaration.
     * @return Wahr, wenn die Art passt.
     */
    boolean hasVarKind(VarKind varKind);
}
