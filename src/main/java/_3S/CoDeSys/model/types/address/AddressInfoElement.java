/*
 * Wraps the single address info found inside a named tag such as Base. When a child element opens,
 * startElement picks the matching address info class by comparing names without regard to case. It
 * pushes that instance on the parsing stack so the nested content is handled there. When that
 * child completes, childCompleted keeps it as the result that getInfo returns, and getElementName
 * reports the tag name given at construction.
 */
package _3S.CoDeSys.model.types.address;

import app.protocol.AttributeReader;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

public class AddressInfoElement extends BaseElementHandler {
	/**
	 * Holds the last AddressInfo child that completed, so a later child replaces an earlier one;
	 * it is null until one completes.
	 */
	protected AddressInfo info;
	private final String tagName;

	public AddressInfoElement( String tagName ) {
		super();
		this.tagName = tagName;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.BaseElementHandler#startElement(java.lang.String,
	 *      parser.xml.attributes.AttributeReader, java.util.Stack)
	 */
	public void startElement( String namespaceUri, AttributeReader atts, Stack<ElementHandler> parsingStack ) {
		super.startElement( namespaceUri, atts, parsingStack );
		AddressInfoBase info = null;
		// A name not in this chain pushes nothing, so its content stays with this handler and info
		// is left unset.
		if ( namespaceUri.equalsIgnoreCase( "IAbsoluteAddressInfo" ) ) //$NON-NLS-1$
			info = new AbsoluteAddressInfo( atts );
		else if ( namespaceUri.equalsIgnoreCase( "ICompoAddressInfo" ) ) //$NON-NLS-1$
			info = new CompoAddressInfo( atts );
		else if ( namespaceUri.equalsIgnoreCase( "IDeRefAccessInfo" ) ) //$NON-NLS-1$
			info = new DerefAddressInfo( atts );
		else if ( namespaceUri.equalsIgnoreCase( "IPlaceholderAddressInfo" ) ) //$NON-NLS-1$
			info = new PlaceholderAddressInfo( atts );
		else if ( namespaceUri.equalsIgnoreCase( "IArrayAccessAddressInfo" ) ) //$NON-NLS-1$
			info = new ArrayAccessAddressInfo( atts );
		else if ( namespaceUri.equalsIgnoreCase( "IOperatorAddressInfo" ) ) //$NON-NLS-1$
			info = new OperatorAddressInfo( atts );
		else if ( namespaceUri.equalsIgnoreCase( "IBitAddressInfo" ) ) //$NON-NLS-1$
			info = new BitAddressInfo( atts );
		else if ( namespaceUri.equalsIgnoreCase( "ISignedConstantAddressInfo" ) ) //$NON-NLS-1$
			info = new ConstantInfo( atts );
		else if ( namespaceUri.equalsIgnoreCase( "IElementHandledPlaceholderAddressInfo" ) ) //$NON-NLS-1$
			info = new ElementHandledPlaceholderAddressInfo( atts );

		if ( null != info ) parsingStack.push( info );
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.BaseElementHandler#childCompleted(java.lang.Object)
	 */
	public void childCompleted( Object child ) {
		if ( child instanceof AddressInfo ) this.info = (AddressInfo) child;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.ElementHandler#getElementName()
	 */
	public final String getElementName() {
		return this.tagName;
	}

	/**
	 * @return the info
	 */
	public final AddressInfo getInfo() {
		return this.info;
	}
}
