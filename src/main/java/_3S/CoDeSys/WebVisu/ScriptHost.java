/*
 * Runs a program given as text and exposes a Logger for it.
 */
package _3S.CoDeSys.WebVisu;

public interface ScriptHost
{
	public void execute (String program);
	public Logger getLogger ();
}
