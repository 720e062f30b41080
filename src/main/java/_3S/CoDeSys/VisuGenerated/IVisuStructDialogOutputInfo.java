package _3S.CoDeSys.VisuGenerated;

/**
 * Generator interface for struct type IVisuStructDialogOutputInfo
 */
public interface IVisuStructDialogOutputInfo
{
	/**
	 * Method returns corresponding PIECVALUE object, which is specified by the pOutput parameter
	 * during the creation of IVisuStructDialogOutputInfo object.
	 */
	public Object Get_piecvalue();

}
