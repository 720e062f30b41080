package _3S.CoDeSys.model.types.address;

import app.protocol.AttributeReader;
import _3S.CoDeSys.visualization.Context;
import _3S.CoDeSys.core.online.VariableWatch;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.WebVisu.BaseElementHandler;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An address info base implementation.
 */
public abstract class AddressInfoBase extends BaseElementHandler implements
		AddressInfo
{
	private final int size;
	/**
	 * Toke up by subclasses that initialize the cache on-demand.
	 */
	protected String cache;

	/**
	 * Size comes from the Size attribute of the element.
	 */
	AddressInfoBase( AttributeReader atts ) {
		super();
		this.size = super.getIntAttr( atts, "Size" ); //$NON-NLS-1$
	}

	/**
	 * Constructor used by <code>clone</code>
	 * 
	 * @param size the size in bytes
	 */
	protected AddressInfoBase( int size ) {
		super();
		this.size = size;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.address.AddressInfo#getSize()
	 */
	public int getSize() {
		return this.size;
	}

	/**
	 * @return all placeholders contained in the instance and its children or an
	 *         empty list if none exists.
	 */
	public final Collection<PlaceholderAddressInfo> getPlaceholders() {
		// A new Vector each call; duplicates are kept if a placeholder occurs more than once.
		Vector<PlaceholderAddressInfo> res = new Vector<PlaceholderAddressInfo>( );
		this.collectPlaceholders( res );
		return res;
	}

	protected abstract void collectPlaceholders( Collection<PlaceholderAddressInfo> c );

	/**
	 * Recursively collects all placeholders to subclasses
	 * 
	 * @param c the collector
	 * @param base the instance of the descendant class that must be tested.
	 */
	protected final void collectChild(
			Collection<PlaceholderAddressInfo> c,
			AddressInfo base ) {
		( (AddressInfoBase) base ).collectPlaceholders( c );
	}

	/**
	 * @param replacements if the key is being found inside the instance or its
	 *            children the matching value will be used for substitution.
	 * @return the substituted address info, perhaps a clone if any change was
	 *         made.
	 */
	public abstract AddressInfoBase substitute(
			Hashtable<PlaceholderAddressInfo, AddressInfo> replacements );

	/**
	 * Searches for the occurrence of the provided name in this instance and its
	 * descendants.
	 * 
	 * @param name the name to search
	 * @return true if the name was found somewhere in the instance, otherwise
	 *         false.
	 */
	public abstract boolean containsName( String name );

	/**
	 * @param items the collection that must be tested.
	 * @param name the name that is searched
	 * @return true if any item in the collection contains the name, otherwise
	 *         false.
	 */
	protected final boolean anyContainsName( AddressInfo[] items, String name ) {
		int i = 0;
		boolean res = false;
		// Stops at the first match; an empty array gives false.
		while ( !res && i < items.length )
			res = ( (AddressInfoBase) items[i++] ).containsName( name );
		return res;
	}

	/**
	 * Changes the old name to the new name wherever it occurs in the instance,
	 * its properties or its descendants.
	 * 
	 * @param oldName the name to be changed.
	 * @param newName the new name
	 * @return an instance where the names are changed
	 */
	public abstract AddressInfoBase rename( String oldName, String newName );

	/**
	 * @param context the context of the reference
	 * @return a Watch instance referenced by this @see AddressInfo
	 */
	public Watch createReference( Context context ) {
		return new VariableWatch( context, this );
	}

	/**
	 * Equality and hash are both based on the serialized text, so they agree, and two trees with
	 * the same text are equal even if their objects differ.
	 */
	public boolean equals( Object obj ) {
		if ( obj instanceof AddressInfoBase ) {
			AddressInfoBase delegate = (AddressInfoBase) obj;
			return toString().equals( delegate.toString() );
		} else
			return false;
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
