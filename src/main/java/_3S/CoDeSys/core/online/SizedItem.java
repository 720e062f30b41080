/*
 * Contract for any item that reports its size as an int.
 */
package _3S.CoDeSys.core.online;

public interface SizedItem
{
	public int getSize();
}
