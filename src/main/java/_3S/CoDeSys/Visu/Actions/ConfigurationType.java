package _3S.CoDeSys.Visu.Actions;

import java.util.Hashtable;

/**
 * '<em><b>Configuration type</b></em>'.
 */
enum ConfigurationType {
    Unknown,
    Locally,
    Globally;

    /**
     * Lookup is case-sensitive; there is no entry for Unknown.
     */
    private static Hashtable<String, ConfigurationType> byName = new Hashtable<String, ConfigurationType>();
    static {
        byName.put("Locally", Locally);
        byName.put("Globally", Globally);
    }

    /**
     * Convert configuration type string into member of this enumeration.
     * 
     * @param input Configuration type string.
     * 
     * @return Parsed configuration type or "Unknown", if string is unknown.
     */
    public static ConfigurationType parse(String input) {
        // Any other text, including different letter case or null, maps to Unknown.
        if (byName.containsKey(input)) {
            return byName.get(input);
        }

        // Default case: unknown
        return ConfigurationType.Unknown;
    }
}
