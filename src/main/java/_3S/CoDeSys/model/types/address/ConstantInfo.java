package _3S.CoDeSys.model.types.address;

import app.protocol.AttributeReader;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Stack;

/**
 * ISignedConstantAddressInfo element handler
 */
public final class ConstantInfo extends AddressInfoBase implements ConstantValue {

	/**
	 * Stays 0 until a Value child is parsed when built from XML.
	 */
	private long value;

	ConstantInfo( AttributeReader atts ) {
		super( atts );
	}

	/**
	 * @param value the constant value
	 * @param size the size in bytes
	 */
	ConstantInfo( long value, int size ) {
		super( size );
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.ElementHandler#getElementName()
	 */
	public String getElementName() {
		return "ISignedConstantAddressInfo"; //$NON-NLS-1$
	}

	/**
	 * Only the Value child text is read, as a long.
	 */
	public final void endElement( String namespaceUri, Stack<ElementHandler> parsingStack ) {
		if ( !super.closeIfMatches( namespaceUri, parsingStack ) ) {
			String data = this.buffer.toString();
			if ( namespaceUri.equalsIgnoreCase( "Value" ) ) //$NON-NLS-1$
				this.value = super.parseLong( data );
		}
	}

	/**
	 * @return "ISignedConstantAddressInfo"
	 */
	public String getTypeName() {
		return "ISignedConstantAddressInfo"; //$NON-NLS-1$
	}

	/**
	 * @return the value of the constant
	 */
	public long getValue() {
		return this.value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Cached once; the value must be set before the first call.
		if ( null == this.cache ) {
			StringBuffer buff = new StringBuffer();
			buff.append( String.format( "<ISignedConstantAddressInfo Size=\"%1$s\">\r\n", super.getSize() ) ); //$NON-NLS-1$
			buff.append( String.format( "\t<Value>%1$s</Value>\r\n", this.value ) ); //$NON-NLS-1$
			buff.append( "</ISignedConstantAddressInfo>" ); //$NON-NLS-1$
			this.cache = buff.toString();
		}
		return this.cache;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#collectPlaceholders(java.util.Collection)
	 */
	protected void collectPlaceholders( Collection<PlaceholderAddressInfo> c ) {
		// no placeholders in ConstantInfo
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#substitute(java.util.Hashtable)
	 */
	public AddressInfoBase substitute( Hashtable<PlaceholderAddressInfo, AddressInfo> replacements ) {
		// nothing to replace in ConstantInfo
		return this;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#containsName(java.lang.String)
	 */
	public boolean containsName( String name ) {
		return false;
	}

	/**
	 * Constants carry no names, so this instance is returned.
	 */
	public AddressInfoBase rename( String oldName, String newName ) {
		return this;
	}
}
