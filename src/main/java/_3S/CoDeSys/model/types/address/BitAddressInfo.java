package _3S.CoDeSys.model.types.address;

import app.protocol.AttributeReader;

/**
 * IBitAddressInfo element handler
 */
public final class BitAddressInfo extends OffsetAddressInfo {

	BitAddressInfo( AttributeReader atts ) {
		// Offset is read from the BitOffset child element and counted in bits.
		super( atts, "BitOffset" ); //$NON-NLS-1$
	}

	/**
	 * The private constructor for cloning the instance.
	 * 
	 * @param size the size in bytes.
	 * @param bitOffset the bit offset.
	 */
	private BitAddressInfo( int size, int bitOffset ) {
		super( size, bitOffset );
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.ElementHandler#getElementName()
	 */
	public String getElementName() {
		return "IBitAddressInfo"; //$NON-NLS-1$
	}

	/**
	 * @return "IBitAddressInfo"
	 */
	public String getTypeName() {
		return "IBitAddressInfo"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.OffsetAddressInfo#clone()
	 */
	protected Object clone() {
		// Size and bit offset only; the base is set by the caller.
		return new BitAddressInfo( super.getSize(), super.getOffset() );
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Needs a parsed base before the first call.
		if ( null == this.cache ) {
			StringBuffer buff = new StringBuffer();
			buff.append( String.format( "<IBitAddressInfo Size=\"%1$s\">\r\n", super.getSize() ) ); //$NON-NLS-1$
			buff.append( "\t<Base>\r\n" ); //$NON-NLS-1$
			buff.append( "\t\t" ).append( super.getBase().toString() ).append( "\r\n" ); //$NON-NLS-1$ //$NON-NLS-2$
			buff.append( "\t</Base>\r\n" ); //$NON-NLS-1$
			buff.append( String.format( "\t<BitOffset>%1$s</BitOffset>\r\n", super.getOffset() ) ); //$NON-NLS-1$
			buff.append( "</IBitAddressInfo>" ); //$NON-NLS-1$
			this.cache = buff.toString();
		}
		return this.cache;
	}
}
