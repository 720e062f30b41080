/*
 * Extends the global client data with the current update rectangles, a client paint version that
 * can be both read and written, and the drawing context.
 */
package _3S.CoDeSys.VisuGenerated;

/**
 * Extended generator interface for struct type IVisuStructGlobalClientData
 */
public interface IVisuStructGlobalClientData2 extends IVisuStructGlobalClientData
{
	public IVisuFbSimpleRectangleList Get_currentupdaterects(); 
	public long Get_clientpaintversion();
	public void Set_clientpaintversion(long value ); 
	public IAnyObject Get_drawingcontext();
}
