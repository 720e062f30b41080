package _3S.CoDeSys.VisuGenerated;

/**
 * Generator interface for struct type IVisuStructGlobalClientData
 */
public interface IVisuStructGlobalClientData
{
	/**
	 * Holds the current language of the client as a string.
	 */
	public void Set_currentlanguage( String value );
	/**
	 * Returns the value stored by Set_currentlanguage.
	 */
	public String Get_currentlanguage();
}
