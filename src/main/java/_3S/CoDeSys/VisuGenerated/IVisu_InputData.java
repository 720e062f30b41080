/*
 * Gives access to the edit box input block, reachable from a client through
 * IVisuStructClientData.Get_inputdata.
 */
package _3S.CoDeSys.VisuGenerated;

public interface IVisu_InputData
{
	public IVisu_EditboxInput Get_editboxinput();
	
}
