package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.LongWrapper;

/**
 * IVisualElementIEC interface.</p>
 * This interface defines the external required access of a visualization to an elementary visualization element
 * which is not specialized.
 */
public interface IVisualElementIEC
{
	// Operations
	public IVisuStructClientData GetClientData(IGlobalContext globalContext);

	/**
	 * Every operation takes the global context it runs in.
	 */
	public boolean SetClientData( IVisuStructClientData param0,IGlobalContext globalContext);

	/**
	 * Returns true if the point lies inside the element.
	 */
	public boolean ContainsPoint( IVisuStructPoint param0,IGlobalContext globalContext);

	/**
	 * Draws the element; the long parameter is passed through to it.
	 */
	public boolean Paint( long param0,IGlobalContext globalContext);

	/**
	 * Height and width come back through the wrappers.
	 */
	public boolean GetTextProperties( 
					IVisuStructFont textformat,
					LongWrapper lwHeight,
					LongWrapper lwWidth,
					IGlobalContext globalContext);

	/**
	 * Returns the rectangle around the element.
	 */
	public IVisuStructSimpleRectangle GetSurroundingRect(IGlobalContext globalContext);

	/**
	 * Answers the request in pElementInfo and returns a status code.
	 */
	public short ElementInfo(IVisu_StructElementInfo pElementInfo, IGlobalContext globalContext);

	/**
	 * Tears the element down.
	 */
	public boolean Destruct(IGlobalContext globalContext);
	
	/**
	 * Updates the element state.
	 */
	public boolean Update(IGlobalContext globalContext);
	
	/**
	 * Binds the element to its visualization.
	 */
	public boolean Initialize( IVisualisationIEC pVisualisation,IGlobalContext globalContext);

	/**
	 * Returns the text as a character array.
	 */
	public char[] GetText(IGlobalContext globalContext);
	
	/**
	 * Switches the element to its static state.
	 */
	public boolean SetStaticState(IGlobalContext globalContext);
	
	/**
	 * Gathers the update rectangles for the given flags.
	 */
	public boolean GetUpdateRects(short flags,IGlobalContext globalContext);

	/**
	 * Returns the tooltip as a character array.
	 */
	public char[] GetTooltip(IGlobalContext globalContext);
	
	/**
	 * 
	 * @param pEvent Defines the event to handle. 
	 * @param globalContext
	 * @return Returns True if input handled, otherwise false. 
	 */
	public boolean HandleInput( IVisuStructEvent pEvent,IGlobalContext globalContext);

}
