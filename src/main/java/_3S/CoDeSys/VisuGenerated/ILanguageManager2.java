package _3S.CoDeSys.VisuGenerated;

/**
 * Adds a query for the current language.
 */
public interface ILanguageManager2 extends VisuLanguageManager 
{
	/**
	 * Gets the current language
	 */
    public String GetLanguage();
}
