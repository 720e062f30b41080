package _3S.CoDeSys.visualization;

import java.util.HashMap;

public enum DialogMode { 

    /// <summary>
    /// Parameters as declared in the visualization function block.
    /// </summary>
    AsDeclaredInVisuFb(0),

    /// <summary>
    /// Parameters as declared in the input function block.
    /// </summary>
    AsDeclaredInInputFb(1), 

    /// <summary>
    /// Inputs (VAR_INPUT) only.
    /// </summary>
    OnlyVarInputs(2), 

    /// <summary>
    /// Parameters for a dialog.
    /// </summary>
    ForDialog(3), 

    /// <summary>
    /// No parameters available.
    /// </summary>
    NotAvailable(4), 

    /// <summary>
    /// Parameters for a dialog without in/out parameters (VAR_INOUT).
    /// </summary>
    ForDialogWithoutInOut(5); 


    DialogMode(int value) {
        this.value = value;
        // Enum constants are built before static fields are initialised, so the map is created
        // lazily here and is not set up by a field initialiser.
        getValuesByNumber().put(value, this);
    }

    private int value;
    public int getValue() { return value; }

    /**
     * This field must stay without an initialiser, because one would run after the constructors
     * and replace the filled map with null.
     */
    private static HashMap<Integer, DialogMode> valuesByNumber;
    private static synchronized HashMap<Integer, DialogMode> getValuesByNumber() {
        if (valuesByNumber == null)
            valuesByNumber = new HashMap<Integer, DialogMode>();
        return valuesByNumber; 
    }
    
    public static DialogMode fromValue(int value) {
        // Returns null for numbers outside 0 to 5.
        return (DialogMode)getValuesByNumber().get(value);
    }
};
