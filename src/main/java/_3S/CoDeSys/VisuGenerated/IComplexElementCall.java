package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Calls an element with transfer data, given either as a handle or as an object.
 */
public interface IComplexElementCall  
{
	/**
	 * Calls a visual element.
	 * @param rUIPointer the VisuElement to which the call belongs to
	 * @param rClientPointer the visualization of the VisuElement
	 * @param rTransferData the call-parameters
	 * @param globalcontext Service provider
	 */
	public abstract boolean ElementCall(IVisualElementIEC rUIPointer, IVisualisationIEC rClientPointer, long rTransferData, IGlobalContext globalcontext);
	/**
	 * Overload taking the transfer data as an object instead of a long handle.
	 */
	public abstract boolean ElementCall(IVisualElementIEC rUIPointer, IVisualisationIEC rClientPointer, Object rTransferData, IGlobalContext globalcontext);
}
