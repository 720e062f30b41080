package _3S.CoDeSys.VisuGenerated;

/**
 * Adds the paint buffer.
 */
public interface IVisuStructClientData2 extends IVisuStructClientData
{
	/**
	 * Get generic field paintbuffer
	 */
	public IAnyObject Get_paintbuffer(); 
	

}
