package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * An element embedded in an owning element.
 */
public interface IEmbeddedVisualElement
{
	/** 
	 * Setzt den Besitzer des Elements.
	 * @param nID der neue Besitzer
	 */
	public abstract boolean SetOwner(IVisualElementIEC nID, IGlobalContext context);

	/**
	 * @return der Besitzer des Elements
	 */
	public abstract IVisualElementIEC GetOwner(IGlobalContext context);
}
