package _3S.CoDeSys.model.types.address;

import app.protocol.AttributeReader;

/**
 * IDeRefAccessInfo element handler
 */
public final class DerefAddressInfo extends OffsetAddressInfo {

	DerefAddressInfo( AttributeReader atts ) {
		// The byte offset is read from the Offset child element.
		super( atts, "Offset" ); //$NON-NLS-1$
	}

	/**
	 * The private constructor for cloning the instance.
	 * 
	 * @param size the size in bytes.
	 * @param offset the byte offset.
	 */
	private DerefAddressInfo( int size, int offset ) {
		super( size, offset );
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.ElementHandler#getElementName()
	 */
	public String getElementName() {
		return "IDeRefAccessInfo"; //$NON-NLS-1$
	}

	/**
	 * @return "IDeRefAccessInfo"
	 */
	public String getTypeName() {
		return "IDeRefAccessInfo"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.OffsetAddressInfo#clone()
	 */
	protected Object clone() {
		// Size and offset only; the base is set by the caller.
		return new DerefAddressInfo( super.getSize(), super.getOffset() );
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Needs a parsed base before the first call.
		if ( null == this.cache ) {
			StringBuffer buff = new StringBuffer();
			buff.append( String.format( "<IDeRefAccessInfo Size=\"%1$s\">\r\n", super.getSize() ) ); //$NON-NLS-1$
			buff.append( "\t<Base>\r\n" ); //$NON-NLS-1$
			buff.append( "\t\t" ).append( super.getBase().toString() ).append( "\r\n" ); //$NON-NLS-1$ //$NON-NLS-2$
			buff.append( "\t</Base>\r\n" ); //$NON-NLS-1$
			buff.append( String.format( "\t<Offset>%1$s</Offset>\r\n", super.getOffset() ) ); //$NON-NLS-1$
			buff.append( "</IDeRefAccessInfo>" ); //$NON-NLS-1$
			this.cache = buff.toString();
		}
		return this.cache;
	}
}
