/*
 * Marks an address to be filled in later, identified by its Name and Visualization attributes. It
 * adds itself when placeholders are collected, and substitute looks itself up in a replacement
 * table, returning the mapped address info. When no entry exists, it prints a message to standard
 * error and returns itself. The inherited equals and hashCode compare toString, which uppercases
 * both attributes, so a lookup ignores letter case: Name "speed" and Name "SPEED" with the same
 * Visualization find the same entry.
 */
package _3S.CoDeSys.model.types.address;

import app.protocol.AttributeReader;

import java.util.Collection;
import java.util.Hashtable;

public final class PlaceholderAddressInfo extends AddressInfoBase {

	private final String name;
	private final String visualization;

	PlaceholderAddressInfo( AttributeReader atts ) {
		super( atts );
		this.name = super.getStringAttr( atts, "Name" ); //$NON-NLS-1$
		this.visualization = super.getStringAttr( atts, "Visualization" ); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfo#getTypeName()
	 */
	public String getTypeName() {
		return "IPlaceholderAddressInfo"; //$NON-NLS-1$
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if ( null == this.cache )
			this.cache = String
					.format(
							"<IPlaceholderAddressInfo Name=\"%1$s\" Visualization=\"%2$s\"/>", this.name.toUpperCase(), this.visualization.toUpperCase() ); //$NON-NLS-1$
		return this.cache;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.ElementHandler#getElementName()
	 */
	public String getElementName() {
		return "IPlaceholderAddressInfo"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#collectPlaceholders(java.util.Collection)
	 */
	protected void collectPlaceholders( Collection<PlaceholderAddressInfo> c ) {
		c.add( this );
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#substitute(java.util.Hashtable)
	 */
	public AddressInfoBase substitute( Hashtable<PlaceholderAddressInfo, AddressInfo> replacements ) {
		this.cache = null; // erzwingt Neuberechnung
		// bei Bedarf
		AddressInfo repl = replacements.get( this );
		// A missing entry leaves this placeholder in the resulting tree, so getPlaceholders on
		// that tree still reports it.
		if ( null == repl ) {
			System.err.println("Replacement for placeholder " + this.toString() + " not found");
			return this;
		} else
			return (AddressInfoBase)repl;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfoBase#containsName(java.lang.String)
	 */
	public boolean containsName( String name ) {
		// Placeholder names are not matched by containsName and are not changed by rename.
		return false;
	}

	public AddressInfoBase rename( String oldName, String newName ) {
		return this;
	}
}
