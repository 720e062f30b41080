/*
 * Describes an array element access: a base address, one address info per index, the declared
 * bounds of each dimension and the base size. While parsing, startElement pushes a handler for the
 * Base, Indexes and Bounds children, childCompleted takes their results, and endElement reads the
 * BaseSize text. Afterwards, substitute and rename build a copy through clone and recurse into the
 * base and each index, leaving the parsed tree unchanged. toString builds the nested text once and
 * caches it, and the inherited equality and hashing compare that text.
 */
package _3S.CoDeSys.model.types.address;

import app.protocol.AttributeReader;
import _3S.CoDeSys.core.types.LongRange;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * IArrayAccessAddressInfo
 */
public final class ArrayAccessAddressInfo extends AddressInfoBase {
	/**
	 * Set from the result of the Base child once that child completes.
	 */
	private AddressInfo base;
	/**
	 * Set from the Indexes child, in document order.
	 */
	private AddressInfo[] indexes;
	/**
	 * One range per IArrayBounds element, in document order, with LowerBound as start and
	 * UpperBound as end.
	 */
	private LongRange[] bounds;
	/**
	 * Parsed from the text of the BaseSize child; it stays 0 if that child never appears.
	 */
	private int baseSize;

	ArrayAccessAddressInfo( AttributeReader atts ) {
		super( atts );
	}

	/**
	 * Cloning constructor
	 * 
	 * @param size
	 */
	private ArrayAccessAddressInfo( int size ) {
		super( size );
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.ElementHandler#getElementName()
	 */
	public String getElementName() {
		return "IArrayAccessAddressInfo";
	}

	public final void startElement( String namespaceUri, AttributeReader atts, Stack<ElementHandler> parsingStack ) {
		super.startElement( namespaceUri, atts, parsingStack );
		// Each recognised child gets its own handler pushed, so its nested elements are routed
		// there and its result comes back through childCompleted.
		if ( namespaceUri.equalsIgnoreCase( "Base" ) ) //$NON-NLS-1$
			parsingStack.push( new AddressInfoElement( "Base" ) ); //$NON-NLS-1$
		else if ( namespaceUri.equalsIgnoreCase( "Indexes" ) ) //$NON-NLS-1$
			parsingStack.push( new OperandList( "Indexes" ) ); //$NON-NLS-1$
		else if ( namespaceUri.equalsIgnoreCase( "Bounds" ) ) //$NON-NLS-1$
			parsingStack.push( new BoundsCollector() );
	}

	public final void childCompleted( Object child ) {
		
		// The child is matched by handler type. OperandList is tested before AddressInfoElement
		// because it extends that class and would otherwise be taken as the base.
		if ( child instanceof OperandList ) {
			this.indexes = ((OperandList)child).toArray();
		} else if ( child instanceof AddressInfoElement ) {
			this.base = ((AddressInfoElement)child).getInfo();
		} else if ( child instanceof BoundsCollector ) {
			this.bounds = ((BoundsCollector)child).toArray();
		}
	}

	public final void endElement( String namespaceUri, Stack<ElementHandler> parsingStack ) {
		if ( !super.closeIfMatches( namespaceUri, parsingStack ) ) {
			// When closeIfMatches returns false, the closing tag is checked for BaseSize and the
			// buffered text is parsed as an int.
			String data = this.buffer.toString();
			if ( namespaceUri.equalsIgnoreCase( "BaseSize" ) ) //$NON-NLS-1$
				baseSize = super.parseInt( data );
		}
	}

	/**
	 * @return "IArrayAccessAddressInfo"
	 */
	public String getTypeName() {
		return "IArrayAccessAddressInfo"; //$NON-NLS-1$
	}

	/**
	 * @return the indexes
	 */
	public AddressInfo[] getIndexes() {
		return this.indexes;
	}

	/**
	 * @return the base
	 */
	public AddressInfo getBase() {
		return this.base;
	}

	/**
	 * @return the baseSize
	 */
	public int getBaseSize() {
		return this.baseSize;
	}

	/**
	 * @return the bounds
	 */
	public LongRange[] getBounds() {
		return this.bounds;
	}

	protected Object clone() {
		// The copy shares size, base and bounds but gets a fresh index array. substitute and
		// rename can then replace entries in the copy without altering this instance, and the copy
		// starts with an empty cache.
		ArrayAccessAddressInfo res = new ArrayAccessAddressInfo( super.getSize() );
		res.base = this.base;
		res.bounds = this.bounds;
		res.baseSize = this.baseSize;
		res.indexes = new AddressInfo[this.indexes.length];
		for ( int i = 0; i < this.indexes.length; ++i ) res.indexes[i] = this.indexes[i];
		return res;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Built once and reused. For base B, indexes I0 and I1 and one bound 0..9, the text has a
		// Base block holding B, an Indexes block with I0 then I1, one IArrayBounds line with
		// LowerBound 0 and UpperBound 9, and a BaseSize line, each line ending in CR LF.
		if ( null == this.cache ) {
			StringBuffer buff = new StringBuffer();
			buff.append( String.format( "<IArrayAccessAddressInfo Size=\"%1$s\">\r\n", super.getSize() ) ); //$NON-NLS-1$
			buff.append( "\t<Base>\r\n" ); //$NON-NLS-1$
			buff.append( "\t\t" ).append( this.base.toString() ).append( "\r\n" ); //$NON-NLS-1$ //$NON-NLS-2$
			buff.append( "\t</Base>\r\n" ); //$NON-NLS-1$
			buff.append( "\t<Indexes>\r\n" ); //$NON-NLS-1$
			for ( int i = 0; i < this.indexes.length; ++i ) buff.append( "\t\t" ).append( this.indexes[i].toString() ).append( "\r\n" ); //$NON-NLS-1$ //$NON-NLS-2$
			buff.append( "\t</Indexes>\r\n" ); //$NON-NLS-1$
			buff.append( "\t<Bounds>\r\n" ); //$NON-NLS-1$
			for ( int i = 0; i < this.bounds.length; ++i ) buff.append( String.format( "\t\t<IArrayBounds LowerBound=\"%1$s\" UpperBound=\"%2$s\"/>\r\n", //$NON-NLS-1$
					this.bounds[i].getStart(), this.bounds[i].getEnd() ) );
			buff.append( "\t</Bounds>\r\n" ); //$NON-NLS-1$
			buff.append( String.format( "\t<BaseSize>%1$s</BaseSize>\r\n", this.baseSize ) ); //$NON-NLS-1$
			buff.append( "</IArrayAccessAddressInfo>" ); //$NON-NLS-1$
			this.cache = buff.toString();
		}
		return this.cache;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#collectPlaceholders(java.util.Collection)
	 */
	protected void collectPlaceholders( Collection<PlaceholderAddressInfo> c ) {
		// The base and each index are searched for placeholders.
		super.collectChild( c, this.base );
		// Placeholders in the indexes are added after those of the base, in index order.
		for ( int i = 0; i < this.indexes.length; ++i )
			super.collectChild( c, this.indexes[i] );
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#substitute(java.util.Hashtable)
	 */
	public AddressInfoBase substitute( Hashtable<PlaceholderAddressInfo, AddressInfo> replacements ) {
		// Works on a clone so the parsed tree is not changed. The base and each index are replaced
		// by their own substitution results, which may be the same instances when they hold no
		// placeholder.
		ArrayAccessAddressInfo res = (ArrayAccessAddressInfo)clone();
		res.base = ((AddressInfoBase)this.base).substitute( replacements );
		for ( int i = 0; i < this.indexes.length; ++i )
			res.indexes[i] = ((AddressInfoBase)this.indexes[i]).substitute( replacements );
		return res;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#containsName(java.lang.String)
	 */
	public boolean containsName( String name ) {
		// The base is checked first, and the indexes are searched only when the base lacks the
		// name; anyContainsName stops at the first index that has it.
		boolean res = ((AddressInfoBase)this.base).containsName( name );
		if ( !res ) res = super.anyContainsName( this.indexes, name );
		return res;
	}

	public AddressInfoBase rename( String oldName, String newName ) {
		// Follows the same copy-then-recurse order as substitute, applying rename to the base and
		// to each index.
		ArrayAccessAddressInfo res = (ArrayAccessAddressInfo)this.clone();
		res.base = ((AddressInfoBase)this.base).rename( oldName, newName );
		for ( int i = 0; i < this.indexes.length; ++i )
			res.indexes[i] = ((AddressInfoBase)this.indexes[i]).rename( oldName, newName );
		return res;
	}

	/**
	 * Gathers the IArrayBounds entries of a Bounds element into a list in document order; any
	 * other child name adds nothing.
	 */
	private class BoundsCollector extends BaseElementHandler {
		private final Vector<LongRange> bounds = new Vector<LongRange>( );

		/* (non-Javadoc)
		 * @see _3S.CoDeSys.WebVisu.BaseElementHandler#getElementName()
		 */
		@Override
		public String getElementName() {
			return "Bounds"; //$NON-NLS-1$
		}

		/* (non-Javadoc)
		 * @see _3S.CoDeSys.WebVisu.BaseElementHandler#startElement(java.lang.String, parser.xml.attributes.AttributeReader, java.util.Stack)
		 */
		@Override
		public final void startElement( String namespaceUri, AttributeReader atts, Stack<ElementHandler> parsingStack ) {
			super.startElement( namespaceUri, atts, parsingStack );
			if ( namespaceUri.equalsIgnoreCase( "IArrayBounds" ) ) { //$NON-NLS-1$
				// Both bounds are read as long attributes, so values beyond the int range are
				// kept.
				long start = super.getLongAttr( atts, "LowerBound" ); //$NON-NLS-1$
				long end = super.getLongAttr( atts, "UpperBound" ); //$NON-NLS-1$
				this.bounds.addElement( new LongRange( start, end ) );
			}
		}

		LongRange[] toArray() {
			return this.bounds.toArray( new LongRange[0] );
		}

	}
}
