/*
 * Extends the external methods with a query for the current language.
 */
package _3S.CoDeSys.VisuGenerated;

public interface IRequiredExternalMethods2 extends IRequiredExternalMethods
{
	/**
	 * Gets current language.
	 */
	public abstract String DynamicTextGetCurrentLanguage(); 

}
