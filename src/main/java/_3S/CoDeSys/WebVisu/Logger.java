/*
 * Lets a caller set a logging level given as an int.
 */
package _3S.CoDeSys.WebVisu;

public interface Logger
{
	public void setLevel (int level);
}
