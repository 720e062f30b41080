/*
 * Shared base for address infos made of a base address plus one integer offset read from a child
 * element named by the subclass. Parsing pushes a handler for the Base child, keeps its result in
 * childCompleted, and reads the offset from the text of the child whose name equals attributeName.
 * substitute and rename get a copy from clone, which each subclass overrides, and replace its base
 * with the recursed result. containsName and placeholder collection delegate to the base.
 */
package _3S.CoDeSys.model.types.address;

import app.protocol.AttributeReader;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Stack;

public abstract class OffsetAddressInfo extends AddressInfoBase
{
	private AddressInfo base;
	private int offset;
	/**
	 * Name of the child element holding the offset, such as Offset or BitOffset; it is null for
	 * instances built by the size-and-offset constructor.
	 */
	private final String attributeName;

	OffsetAddressInfo( AttributeReader atts, String offsetName ) {
		super( atts );
		this.attributeName = offsetName;
	}

	protected OffsetAddressInfo( int size, int offset ) {
		super( size );
		// The copy gets its offset directly here, and substitute or rename set its base
		// afterwards.
		this.offset = offset;
		this.attributeName = null;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#startElement(java.lang.String, parser.xml.attributes.AttributeReader, java.util.Stack)
	 */
	public final void startElement( String namespaceUri, AttributeReader atts, Stack<ElementHandler> parsingStack ) {
		super.startElement( namespaceUri, atts, parsingStack );
		if ( namespaceUri.equalsIgnoreCase( "Base" ) ) //$NON-NLS-1$
			parsingStack.push( new AddressInfoElement( "Base" ) ); //$NON-NLS-1$

	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#childCompleted(java.lang.Object)
	 */
	public final void childCompleted( Object child ) {
		if ( child instanceof AddressInfoElement )
			base = ((AddressInfoElement)child).getInfo();
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#endElement(java.lang.String, java.util.Stack)
	 */
	public final void endElement( String namespaceUri, Stack<ElementHandler> parsingStack ) {
		if ( !super.closeIfMatches( namespaceUri, parsingStack ) ) {
			String data = buffer.toString();
			// equalsIgnoreCase returns false for a null argument, so an instance built by the
			// second constructor never reads an offset here.
			if ( namespaceUri.equalsIgnoreCase( attributeName ) )
				offset = super.parseInt( data );
		}
	}

	/**
	 * @return the offSet
	 */
	public final int getOffset() {
		return offset;
	}

	/**
	 * @return the base
	 */
	public final AddressInfo getBase() {
		return base;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#collectPlaceholders(java.util.Collection)
	 */
	protected void collectPlaceholders( Collection<PlaceholderAddressInfo> c ) {
		super.collectChild( c, base );
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#clone()
	 */
	protected Object clone() {
		// Subclasses override this to return a copy with the same size and offset, and substitute
		// and rename depend on that override.
		return null;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#substitute(java.util.Hashtable)
	 */
	public AddressInfoBase substitute( Hashtable<PlaceholderAddressInfo, AddressInfo> replacements ) {
		// The base is substituted into the copy, so the parsed instance keeps its original base.
		OffsetAddressInfo res = (OffsetAddressInfo)clone();
		res.base = ((AddressInfoBase)this.base).substitute( replacements );
		return res;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#containsName(java.lang.String)
	 */
	public final boolean containsName( String name ) {
		return ((AddressInfoBase)this.base).containsName( name );
	}

	public AddressInfoBase rename( String oldName, String newName ) {
		OffsetAddressInfo res = (OffsetAddressInfo)this.clone();
		res.base = ((AddressInfoBase)this.base).rename( oldName, newName );
		return res;
	}
}
