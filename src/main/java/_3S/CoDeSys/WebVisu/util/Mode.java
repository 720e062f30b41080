/*
 * Typed int constants: the constructor is private, and only the five MODE_ constants are created
 * here, each carrying its number in value.
 */
package _3S.CoDeSys.WebVisu.util;

public final class Mode 
{

    // . Static Variables  ....................................................
    public static final Mode MODE_0 = new Mode(0);
    public static final Mode MODE_1 = new Mode(1);
    public static final Mode MODE_2 = new Mode(2);
    public static final Mode MODE_3 = new Mode(3);
    public static final Mode MODE_4 = new Mode(4);

    // . Instance Variables  ..................................................
    private int value = 0;

    // . Constructors  .......................................................
    private Mode(int value)
    {
        this.value = value;
    }

    // . Other Methods   .....................................................
    public int getValue()
    {
        return this.value;
    }
    
    /**
     * Equality looks only at value, so any two Mode objects holding the same number are equal.
     * Arguments that are not Mode, including null, give false.
     */
    public boolean equals(Object object)
    {
        boolean doEquals = false;
        if (object instanceof Mode)
        {
            doEquals = (((Mode)object).value == this.value);
        }
        
        return doEquals;
    }
}
