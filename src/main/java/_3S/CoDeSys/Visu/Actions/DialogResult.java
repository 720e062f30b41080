package _3S.CoDeSys.Visu.Actions;

import java.util.Hashtable;

/**
 * '<em><b>Dialog result</b></em>'.
 */
enum DialogResult {
    None,
    OK,
    Cancel,
    Abort,
    Retry,
    Ignore,
    Yes,
    No;

    private static Hashtable<String, DialogResult> byName = new Hashtable<String, DialogResult>();
    static {
        byName.put("None", None);
        byName.put("OK", OK);
        byName.put("Cancel", Cancel);
        byName.put("Abort", Abort);
        byName.put("Retry", Retry);
        // The repeated Abort entry overwrites the same key and has no effect.
        byName.put("Abort", Abort);
        byName.put("Ignore", Ignore);
        byName.put("Yes", Yes);
        byName.put("No", No);
    }

    /**
     * Labels for the dialog result enumeration values.
     */
    private static Hashtable<DialogResult, String> labels = new Hashtable<DialogResult, String>();
    static {
        labels.put(DialogResult.None, "None");
        labels.put(DialogResult.OK, "OK");
        labels.put(DialogResult.Cancel, "Cancel");
        labels.put(DialogResult.Abort, "Abort");
        labels.put(DialogResult.Retry, "Retry");
        labels.put(DialogResult.Abort, "Abort");
        labels.put(DialogResult.Ignore, "Ignore");
        labels.put(DialogResult.Yes, "Yes");
        labels.put(DialogResult.No, "No");
    }
     
    String getLabel() {
        return labels.get(this);
    }

    public static DialogResult fromOrdinal(int ordinal) {
        // Function that maps integer constant to enumeration value

        // When constructing the enumeration DialogResult the ordinal values of
        // the enumeration elements are in the order they appear in the
        // enumeration. So taking the values provides the correct mapping.
        //
        // This way the result list is used as a mapping table between the
        // integer constant describing the result value and the symbolic enumeration
        // elements.

        return DialogResult.values()[ordinal];
    }

    public static DialogResult parse(String input) {
        // Lookup is case-sensitive, and unknown text gives None.
        if (byName.containsKey(input)) {
            return byName.get(input);
        }

        // Default case: none chosen
        return DialogResult.None;
    }
}
