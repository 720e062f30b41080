package _3S.CoDeSys.model.types.address;

import app.protocol.AttributeReader;

/**
 * ICompoAddressInfo element handler
 */
public final class CompoAddressInfo extends OffsetAddressInfo {

	/**
	 * @param atts the reader for the attributes
	 */
	CompoAddressInfo( AttributeReader atts ) {
		// The byte offset is read from the Offset child element.
		super( atts, "Offset" ); //$NON-NLS-1$
	}

	/**
	 * The private constructor for cloning the instance.
	 * 
	 * @param size the size in bytes.
	 * @param offset the byte offset.
	 */
	private CompoAddressInfo( int size, int offset ) {
		super( size, offset );
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.ElementHandler#getElementName()
	 */
	public String getElementName() {
		return "ICompoAddressInfo"; //$NON-NLS-1$
	}

	/**
	 * @return "ICompoAddressInfo"
	 */
	public String getTypeName() {
		return "ICompoAddressInfo"; //$NON-NLS-1$
	}

	/**
	 * Only size and offset are copied; OffsetAddressInfo sets the base afterwards.
	 */
	protected Object clone() {
		return new CompoAddressInfo( super.getSize(), super.getOffset() );
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Cached on first call; getBase must not be null at that point.
		if ( null == this.cache ) {
			StringBuffer buff = new StringBuffer();
			buff.append( String.format( "<ICompoAddressInfo Size=\"%1$s\">\r\n", super.getSize() ) ); //$NON-NLS-1$
			buff.append( "\t<Base>\r\n" ); //$NON-NLS-1$
			buff.append( "\t\t" ).append( super.getBase().toString() ).append( "\r\n" ); //$NON-NLS-1$ //$NON-NLS-2$
			buff.append( "\t</Base>\r\n" ); //$NON-NLS-1$
			buff.append( String.format( "\t<Offset>%1$s</Offset>\r\n", super.getOffset() ) ); //$NON-NLS-1$
			buff.append( "</ICompoAddressInfo>" ); //$NON-NLS-1$
			this.cache = buff.toString();
		}
		return this.cache;
	}

}
