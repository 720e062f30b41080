package _3S.CoDeSys.VisuGenerated;

/**
 * This interface provides some information about the complete
 * generated assembly.
 */
public interface GeneratedVisuInfo
{
    /**
     * The name of the visualization.
     * 
     * @return Value of the visualization name
     */
    public  String getVisuName(); 


    /**
     * The path of the visualization.
     * @return the path
     */
    public  String getVisuPath(); 


    /**
     * Information about the target of the visualization.
     * @return the target information
     */
    public  _3S.CoDeSys.elements.VarKind getVisuTarget(); 
}
