/*
 * Stores and returns a single int value through a setter and a getter.
 */
package _3S.CoDeSys.WebVisu;

public interface IntHolder
{
	public void setValue (int value);
	public int getValue ();
}
