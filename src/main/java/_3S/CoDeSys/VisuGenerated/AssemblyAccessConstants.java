package _3S.CoDeSys.VisuGenerated;

/**
 * Holds the property names used to fetch services from the generated assembly; the strings equal
 * their field names, so a rename must keep both matched.
 */
public final class AssemblyAccessConstants
{

    /**
     * Name of the property through which the VisuSettingsMgr
     * property can be retrieved.
     */
    public static final String VisuSettingsMgr =
        "VisuSettingsMgr";

    /**
     * Name of the property through which the 
     * RequiredExternalMethods property can be retrieved.
     */
    public static final String RequiredExternalMethods =
        "RequiredExternalMethods";

    /**
     * Name of the property that allows the access to the
     * OnlineManager.
     */
    public static final String OnlineManager =
        "OnlineManager";
    
    /** 
     * The constant "VisuStyles" is the name of 
     * the property through which the visualisation
     * styles can be retrieved.
     */
    public static final String VisuStyles = 
        "VisuStyles";
}
