package _3S.CoDeSys.VisuGenerated;

/**
 * Generator interface for struct type IVisuStructDialogOutputInfoList
 */
public interface IVisuStructDialogOutputInfoList
{
	/**
	 * Method sets passed IVisuStructDialogOutputInfo array.
	 */
	public void Set_arrinfo( IVisuStructDialogOutputInfo[] value);
	
	/**
	 * Getter for arrinfo
	 */
	public IVisuStructDialogOutputInfo[] Get_arrinfo();
	
	/**
	 * Method sets passed long value as new value for dwWriteOutputFlags.
	 */
	public void Set_dwwriteoutputflags( long value);
	
	/**
	 * Method returns value of dwWriteOutputFlags.
	 */
	public long Get_dwwriteoutputflags();

}
