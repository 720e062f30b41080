package _3S.CoDeSys.VisuGenerated;

/**
 * Per-client data: input data, global client data and visualization flags.
 */
public interface IVisuStructClientData
{
	/**
	 * Get generic field inputdata
	 */
	public IVisu_InputData Get_inputdata(); 
	
	/**
	 * Get generic field globaldata
	 */
	public IVisuStructGlobalClientData Get_globaldata();
	
	/**
	 * Set generic field flags
	 */
	public void Set_flags(short iVisuFlags);
	
	/**
	 * Get generic field flags
	 */
	public short Get_flags();

}
