package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.elements.ElementDescriptor;

/**
 * data binding for the Visu 
 *
 */
public interface VisuDataBinder extends IVisualizationData
{
	/**
	 * Binds the data of the descriptor to the IEC element.
	 */
	public abstract void bindData(IVisualElementIEC rEl, ElementDescriptor element);
}
