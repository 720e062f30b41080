package _3S.CoDeSys.Visu.Actions;

import java.util.Hashtable;

/**
 * <p>
 * Enthält die Codierung für die <code>Action.Kind</code>-Attribute.
 * </p>
 */
enum AssignKind {
    /**
     * Unbekannte Art.
     */
    Unknown,
    /**
     * Values below map one-to-one to the names stored in kindMap.
     */
    Assignment,
    AssignExpression,
    Previous,
    Next;

    /**
     * Abbildung der Namen
     */
    private static Hashtable<String, AssignKind> kindMap;

    /*
     * Identifikation der Enums.
     */
    static {
        kindMap = new Hashtable<String, AssignKind>();
        kindMap.put("Assignment", Assignment); //$NON-NLS-1$
        kindMap.put("AssignExpression", AssignExpression); //$NON-NLS-1$
        kindMap.put("Previous", Previous); //$NON-NLS-1$
        kindMap.put("Next", Next); //$NON-NLS-1$
    }

    /**
     * Names are matched case-sensitively; unknown or null-free misses fall back to Unknown. A null
     * argument throws from Hashtable.
     */
    public static AssignKind fromString(String s) {
        if (kindMap.containsKey(s))
            return kindMap.get(s);
        return Unknown;
    }
}
