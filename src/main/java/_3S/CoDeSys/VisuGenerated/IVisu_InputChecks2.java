/*
 * Adds the maximum input length, as an int, to the input check bounds.
 */
package _3S.CoDeSys.VisuGenerated;

public interface IVisu_InputChecks2 extends IVisu_InputChecks
{
	public int Get_dimaxlen();
}
