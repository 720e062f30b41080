package _3S.CoDeSys.VisuGenerated;

/**
 * Interface for objects which can provide a VisuRuntimeContext.
 */
public interface VisuRuntimeProvider
{
	/** 
	  * A runtime context is directly associated to the
	  * running visualization.
      * @return the runtime context of the visualization.
	  */
	public abstract VisuRuntimeContext getRuntimeContext();
}
