/*
 * Parse handler and element description for an IVisualElem. End tags fill its scalar properties,
 * and start tags push handlers for the type node tree, nested elements, sub-elements, frame info
 * and input configuration. childCompleted then stores each finished child. The interface getters
 * map onto these fields, sometimes the same one twice: readPen and getEditor both return the input
 * configuration, and getTypeNodeTree and getTypeInfo return the same tree.
 */
package _3S.CoDeSys.elements;

import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.visualization.ElementHandle;
import app.text.Holder;
import app.protocol.AttributeReader;
import app.core.ComponentId;
import _3S.CoDeSys.VisuGenerated.Elements.Bounds;

import java.util.Stack;
import java.util.Vector;

final class VisualElement extends BaseElementHandler implements ElementFactoryProvider {
	

	private String typeName;
	private String elementName;
	private ComponentId identification;
	private String instanceName;
	private int id;
	/**
	 * Built lazily by the first getElementFactory call and then kept.
	 */
	private InputItemList elementFactory;
	private TypeNodeTree typeNodeTree;
	private VisualElement []nestedElements;
	/**
	 * Starts as an empty configuration so that getComponents and hasInputHandling work when the
	 * XML has no InputConfiguration. A parsed one replaces it in childCompleted.
	 */
	private InputConfiguration inputConfiguration = new InputConfiguration();
	private VisualElemList subElements;
	private VisualFrameInfo frameInfo;


	
	
	
	TypeNodeTree getTypeNodeTree() {
		return this.typeNodeTree;
	}
	
	@Override
	public ElementCollection getSubElements() {
		return this.subElements;
	}

	
	
	@Override
	public InputHolder[] getComponents() {
		return this.inputConfiguration.getComponents();
	}
	
	@Override
	public boolean hasInputHandling() {
		// True only when the configuration has at least one sub-component.
		return 0 < this.inputConfiguration.getSubComponents().length;
	}
	
	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	@Override
	public int getId() {
		return this.id;
	}
	
	@Override
	public ItemAccessor getElementFactory() {
		// Passes null context and handle. If this is the first call, the cached list is built
		// without them.
		return this.getElementFactory((Object)null, (Object)null);
	}

	@Override
	public ItemAccessor getElementFactory(Object context, Object handle) {
		// The first call decides the list: later calls return the cached InputItemList and ignore
		// their arguments, even if they differ. Arguments of the wrong type are passed on as null
		// rather than rejected.
		if (null == this.elementFactory) {
			VisuRuntimeContext ctx = null;
			ElementHandle h = null;
			if (context instanceof VisuRuntimeContext) {
				ctx = (VisuRuntimeContext)context;
			}
			if (handle instanceof ElementHandle) {
				h = (ElementHandle)handle;
			}
			this.elementFactory = new InputItemList(this.typeNodeTree, ctx,h);
		}
		return this.elementFactory;
	}


	/**
	 * Gets the nested elements.
	 * 
	 * @return the nested elements
	 */
	@Override
	public ElementDescriptor[] getChildren() {
		return this.nestedElements;
	}
	
	@Override
	public ElementSet readPen(TypeNodeProvider typeInfo) {
		// The type info argument is ignored.
		return inputConfiguration;
	}
	
	@Override
	public void bindValue(Holder<Bounds> value, boolean doErase, boolean readOnly) {
		// Always throws, whatever the arguments.
		throw new RuntimeException("Methode VisualElem.GetRect nicht implementiert");

	}

	@Override
	public TypeNodeProvider getTypeInfo() {
		return this.typeNodeTree;
	}
	
	@Override
	public String getName() {
		return this.elementName;
	}
	
	@Override
	public NameListProvider getAccess() {
		return this.frameInfo;
	}
	
	@Override
	public ComponentId getDataType() {
		return this.identification;
	}
	
	@Override
	public ElementSet getEditor() {
		return this.inputConfiguration;
	}

	@Override
	public String getCaption() {
		return this.instanceName;
	}
	
	@Override
	public boolean isReadOnly() {
		// Read-only exactly when an IVisualFrameInfo child was parsed.
		return (null != this.frameInfo);
	}

	@Override
	public String getHelp() {
		return this.typeName;
	}
	
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.BaseElementHandler#getElementName()
	 */
	public String getElementName() {
		return "IVisualElem";
	}
	
	@Override
	public void endElement(String name, Stack<ElementHandler> elementHandlerStack) {
		if (!super.closeIfMatches(name, elementHandlerStack)) {
			// The buffer is read once for all branches. Tags other than the five listed are
			// ignored, and Id is converted through the base handler's parseInt.
			String parsed = buffer.toString();
			if (name.equalsIgnoreCase("TypeName")) {
				this.typeName = parsed;
			} else  if (name.equalsIgnoreCase("ElementName")) {
				this.elementName = parsed;
			} else if (name.equalsIgnoreCase("Identification")) {
				this.identification = new ComponentId(parsed);
			} else if (name.equalsIgnoreCase("InstanceName")) {
				this.instanceName = parsed;			
			} else if (name.equalsIgnoreCase("Id")) {
				this.id = super.parseInt(parsed);
			}
		}
	}

	
	@Override
	public void startElement(String name, AttributeReader attrs, Stack<ElementHandler> elementHandlerStack) {
		// At most one handler is pushed per tag. A pushed handler takes over the nested tags until
		// it completes and reports back through childCompleted.
		super.startElement(name, attrs, elementHandlerStack);
		if(name.equalsIgnoreCase("ITypeNodeTree")) {
			elementHandlerStack.push(new TypeNodeTree());
		} else if(name.equalsIgnoreCase("NestedElements")) {
			elementHandlerStack.push(new NestedElements());
		} else if(name.equalsIgnoreCase("SubElements")) {
			elementHandlerStack.push(new VisualElemList());
		} else if (name.equalsIgnoreCase("IVisualFrameInfo")) {
			elementHandlerStack.push(new VisualFrameInfo());
		} else if (name.equalsIgnoreCase("InputConfiguration")) {
			elementHandlerStack.push(new InputConfiguration());
		}
	}

	/**
	 * The Class NestedElements.
	 */
	private class NestedElements  extends BaseElementHandler  {

		
		/** The elements. */
		private final Vector<VisualElement> elements = new Vector<VisualElement>();

		/* (non-Javadoc)
		 * @see _3S.CoDeSys.WebVisu.BaseElementHandler#getElementName()
		 */
		public String getElementName() {
			return "NestedElements";
		}
		
		@Override
		public void startElement(String name, AttributeReader attrs, Stack<ElementHandler> elementHandlerStack) {
			// There is no super call here: the container pushes a VisualElement for each
			// IVisualElem and ignores every other start tag.
			if(name.equalsIgnoreCase("IVisualElem")) {
				VisualElement visualElem = new VisualElement();
				elementHandlerStack.push(visualElem);
			} 
		}
		
		@Override
		public void childCompleted(Object child) {
			if (child instanceof VisualElement) {
				this.elements.addElement((VisualElement)child);
			} 
		}
		

		
		/**
		 * Gets the elements.
		 * 
		 * @return the elements
		 */
		private VisualElement[] getElements() {
			VisualElement []elementsData = this.elements.toArray(new VisualElement[0]);
			return elementsData;
		}
		
	}
	
	@Override
	public void childCompleted(Object child) {
		if (child instanceof TypeNodeTree) {
			this.typeNodeTree = (TypeNodeTree)child;
		} else if (child instanceof NestedElements) {
			// Nested elements are copied into an array once their container completes. A later
			// NestedElements block replaces the earlier array.
			this.nestedElements = ((NestedElements) child).getElements();
		} else if (child instanceof VisualElemList) {
			this.subElements = (VisualElemList)child;
		} else if (child instanceof VisualFrameInfo) {
			this.frameInfo = (VisualFrameInfo)child;
		} else if (child instanceof InputConfiguration) {
			inputConfiguration = (InputConfiguration)child;
		}
	}
	

}
