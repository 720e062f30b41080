package _3S.CoDeSys.VisuElementImplementationExtensions;

import _3S.CoDeSys.elements.TypeNodeProvider;
import _3S.CoDeSys.elements.ElementLayout;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.ElementSet;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.ElementAccess;

/**
 * This helper contains information used for the ElementCall array
 */
public final class ElementCallContext implements ElementAccess
{
	/**
	 * The element, descriptor and ID are fixed at construction. The draw space and config start as
	 * null and are filled in on first use.
	 */
	private IVisualElementIEC visualElement;
	private ElementDescriptor context;
	/**
	 * The position is never set by the constructor. It stays 0 until setPosition is called.
	 */
	private int position;
	private int elementId;
	private ElementSet drawSpace = null;
	private TypeNodeProvider config;

	/**
	 * Constructor
	 * @param context The context
	 * @param visualElement The visual element
	 * @param elementId The ID inside the element
	 */
	public ElementCallContext(ElementDescriptor context, IVisualElementIEC visualElement, int elementId)
	{
		this.context = context;
		this.visualElement = visualElement;
		this.elementId = elementId;
	}

	/**
	 * Returns the position in the rows
	 * @return the position
	 */
	public int getPosition()
	{
		return this.position;
	}

	/**
	 * Sets the position in the rows
	 * @param pos The position to set
	 */
	public void setPosition(int pos)
	{
		this.position = pos;
	}

	/**
	 * Gets the visual element
	 * @return The visual element
	 */
	@Override
	public IVisualElementIEC getElement(){ return this.visualElement; }

	/**
	 * Gets the descriptor of the element that is currently evaluated
	 * @return The descriptor
	 */
	@Override
	public ElementDescriptor getPropertyType(){ return this.context; }

	/**
	 * Gets the ID defined by the visualisation element
	 * @return The ID
	 */
	@Override
	public int getIndex(){ return this.elementId; }

	/**
	 * Gets the drawSpace that is evaluated
	 * @return The drawSpace
	 */
	@Override
	public ElementSet getKind()
	{
		// The draw space is resolved once and cached. A null result is not cached, so it is looked
		// up again on the next call.
		if(null == this.drawSpace)
		{
			// Layout descriptors resolve their element set through the type info. All other
			// descriptors use their editor directly.
			ElementLayout layout = this.context instanceof ElementLayout ? (ElementLayout)this.context : null; 
			if(null == layout)
				this.drawSpace = this.context.getEditor();
			else
				this.drawSpace = layout.readPen(this.getConfig());
		}
		return this.drawSpace;
	}

	/**
	 * Gets the configuration
	 */
	public TypeNodeProvider getConfig()
	{
		// Lazily cached like drawSpace. A null from getTypeInfo is queried again on each call.
		if(null == this.config)
			this.config = this.context.getTypeInfo();
		
		return this.config;
	}
}
