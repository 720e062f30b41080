package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;

/**
 * Provides generic accessors for elements of dynamic arrays.
 */
public interface IDynamicArrayElementGetterProvider
{
	/**
	 * Returns the generic accessor of a dynamic array element.
	 * @param rQueryLink name of the array
	 * @param nSearchByName index of the element
	 * @return requested generic accessor
	 */
	public abstract IGenericSetterProvider GetDynamicArrayElementGeneric(
			String rQueryLink, int nSearchByName);
}
