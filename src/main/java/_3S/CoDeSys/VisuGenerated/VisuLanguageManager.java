/*
 * Sets a language and fetches texts or default texts by key and resource.
 */
package _3S.CoDeSys.VisuGenerated;

public interface VisuLanguageManager
{

	public void SetLanguage(String value); 

	public String GetText(String key, String resource); 
	
	public String GetDefaultText(String key, String resource);

}
