package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.ShortWrapper;

/**
 * IVisualisationIEC interface.
 * This interface defines the external access of a visualization.
 */
public interface IVisualisationIEC extends IVisualElementIEC
{
	/**
	 * Sets VisuFlags. All flags from mask will be set or reset depending on dwVal.
	 */
	
	public boolean SetVisuFlagsInternal (long dwVal, long dwMask,IGlobalContext globalContext);

	/**
	 * Returns the size of the visualization as a point.
	 */
	public IVisuStructPoint GetSize(IGlobalContext globalContext);
	//IVisualisationIEC internal methods
	public IVisualElementIEC[] GetElementArray(ShortWrapper piSize, IGlobalContext globalContext);
	/**
	 * Element count is returned through piSize.
	 */
	public short[] GetElementIdArray(ShortWrapper piSize,IGlobalContext globalContext);

	/**
	 * Returns the translator used for element texts.
	 */
	public IVisuTextTranslator GetTranslator(IGlobalContext globalContext);

	/**
	 * bFullName selects the full name instead of the short name.
	 */
	public String GetName( boolean bFullName, IGlobalContext globalContext);
	/**
	 * Returns the namespace of the visualization.
	 */
	public String GetNamespace(IGlobalContext globalContext);
}
