/*
 * Exposes the minimum and maximum bounds used for input checks as character arrays.
 */
package _3S.CoDeSys.VisuGenerated;

public interface IVisu_InputChecks
{
	// Strings
	public char[] Get_pmin();
	public char[] Get_pmax();
}
