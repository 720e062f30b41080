/*
 * Holds a fixed memory location read entirely from the attributes of one element: Size through the
 * base constructor, then Area, Offset and BitOffset. It has no children, so placeholder
 * collection, substitution and renaming leave it as it is, and containsName is always false. Its
 * equals compares the four numbers directly. The inherited hashCode hashes toString, which encodes
 * the same four numbers, so equal instances hash alike.
 */
package _3S.CoDeSys.model.types.address;

import app.protocol.AttributeReader;

import java.util.Collection;
import java.util.Hashtable;

/**
 * IAbsoluteAddressInfo element handler
 */
public final class AbsoluteAddressInfo extends AddressInfoBase {
	private final int area;
	private final int offset;
	private final int bitOffset;

	AbsoluteAddressInfo( AttributeReader atts ) {
		super( atts );
		// Each attribute is read once at construction into a final field and never changes, which
		// is what lets toString cache its text.
		this.area = super.getIntAttr( atts, "Area" ); //$NON-NLS-1$
		this.offset = super.getIntAttr( atts, "Offset" ); //$NON-NLS-1$
		this.bitOffset = super.getIntAttr( atts, "BitOffset" ); //$NON-NLS-1$
	}

	public String getElementName()
	{
		return "IAbsoluteAddressInfo"; //$NON-NLS-1$
	}

	public int getArea() {
		return this.area;
	}

	public int getOffset() {
		return this.offset;
	}

	public int getBitOffset() {
		return this.bitOffset;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfo#getTypeName()
	 */
	public String getTypeName() {
		return "IAbsoluteAddressInfo"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals( Object obj ) {
		if ( obj instanceof AbsoluteAddressInfo ) {
			AbsoluteAddressInfo casted = (AbsoluteAddressInfo) obj;
			return super.getSize() == casted.getSize()
				&& this.area == casted.area
				&& this.offset == casted.offset
				&& this.bitOffset == casted.bitOffset;
		} else
			return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Built on the first call and reused afterwards; for Size 4, Area 1, Offset 16 and
		// BitOffset 0 the text is <IAbsoluteAddressInfo Size="4" Area="1" Offset="16"
		// BitOffset="0"/>.
		if ( null == this.cache )
			this.cache = String.format( "<IAbsoluteAddressInfo Size=\"%1$s\" Area=\"%2$s\" Offset=\"%3$s\" BitOffset=\"%4$s\"/>", //$NON-NLS-1$
					super.getSize(), this.area, this.offset, this.bitOffset );
		return this.cache;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#collectPlaceholders(java.util.Collection)
	 */
	protected void collectPlaceholders( Collection<PlaceholderAddressInfo> c ) {
		// no placeholders in AbsoluteAddressInfo
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#substitute(java.util.Hashtable)
	 */
	public AddressInfoBase substitute( Hashtable<PlaceholderAddressInfo, AddressInfo> replacements ) {
		// Returns this same instance rather than a copy, since it holds nothing that could be
		// replaced.
		return this;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#containsName(java.lang.String)
	 */
	public boolean containsName( String name ) {
		return false;
	}

	public AddressInfoBase rename( String oldName, String newName ) {
		return this;
	}

}
