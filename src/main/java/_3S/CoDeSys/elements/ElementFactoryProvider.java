package _3S.CoDeSys.elements;

/**
 * The Interface ElementFactoryProvider.
 */
public interface ElementFactoryProvider extends ElementSource {
	

	/**
	 * Gets the element factory.
	 * 
	 * @param visualizationContext the visualization context
	 * @param elementHandle the element handle
	 * @return the element factory
	 */
	ItemAccessor getElementFactory(Object visualizationContext, Object elementHandle);

}
