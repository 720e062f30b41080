/*
 * Holds write-only parameters for internal commands. Each of the two parameters accepts either a
 * long or an arbitrary object through overloaded setters.
 */
package _3S.CoDeSys.VisuGenerated;

/**
 * Interface of internal command parameters.
 */
public interface IVisu_InternCommandParameters
{
	public void Set_dwparam1(long value); 
	public void Set_dwparam1(Object value); 
	public void Set_dwparam2(long value);
	public void Set_dwparam2(Object value);

}
