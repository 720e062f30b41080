/*
 * An object that can be told to refresh itself through one call.
 */
package _3S.CoDeSys.WebVisu;

public interface Updatable
{
	void update ();
}
