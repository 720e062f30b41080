package _3S.CoDeSys.VisuGenerated;

/**
 * VisualisationProvider interface.
 * Provides the visualization and dialog visualization for a runtime context.
 */
public interface VisualisationProvider
{
	/**
	 * Both getters take the runtime context and return the visualization for it.
	 */
	public IVisualisationIEC getVisualisation(VisuRuntimeContext environment);
	/**
	 * Returns the dialog visualization for the runtime context.
	 */
	public IVisualisationDialogIEC getDialogVisualisation(VisuRuntimeContext environment);
}
