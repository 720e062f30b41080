/*
 * Adds getter and setter pairs, held by the global context, for two global boolean flags and for a
 * shared dummy text-properties struct.
 */
package _3S.CoDeSys.VisuGenerated;

public interface IVisuGlobalContextAccess2 extends IVisuGlobalContextAccess
{
	// Globals
	public boolean GetVisuGlobalsVisualizationOnline();
	public void SetVisuGlobalsVisualizationOnline( boolean value );

	public boolean GetVisuGlobalsbWString();
	public void SetVisuGlobalsbWString( boolean value );
	
	/**
	 * The dummy text properties can be replaced as a whole through the setter.
	 */
	public IVisuStructTextProperties GetVisuDummyTextProperties();
	public void SetVisuDummyTextProperties( IVisuStructTextProperties value );
}
