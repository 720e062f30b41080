/*
 * Adds one more global flag, static element drawing, as a getter and setter pair.
 */
package _3S.CoDeSys.VisuGenerated;

public interface IVisuGlobalContextAccess3 extends IVisuGlobalContextAccess2
{
	// Globals
	public boolean GetVisuGlobalsStaticElementDrawing();
	public void SetVisuGlobalsStaticElementDrawing( boolean value );
}
