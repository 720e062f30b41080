/*
 * Extends the paint result with a query for the used buffer size.
 */
package _3S.CoDeSys.VisuGenerated;

public interface IGeneratedPaintResult2 extends IGeneratedPaintResult
{
	public abstract int getAvailableUsedBufferSize(); 	
}
