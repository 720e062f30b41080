package _3S.CoDeSys.VisuGenerated;

/**
 * \brief Input Interface of assignment the Error to the complete handle.
 */
public interface IErrorUpdateAssignment
{
	/**
	 * \brief Instruction to assign the Error to the complete handle.
	 * \param nError the error number. 
	 * \param lHandle the handle.
	 * \param rvBuffer the visualization data.
	 */
	public abstract void Initialize(int nError, long lHandle, IVisualizationData rvBuffer); 
}
