/*
 * Wraps a constant value with an IecType mode and a size of 0. It has no children, so placeholder,
 * substitution and rename operations return it unchanged. createReference returns a constant value
 * watch built from value and mode instead of a variable watch.
 */
package _3S.CoDeSys.model.types.address;

import _3S.CoDeSys.visualization.Context;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.online.Watch;

import java.util.Collection;
import java.util.Hashtable;

/**
 * An AddressInfo implementation based on a constant value.
 */
public final class ConstantAddressInfo extends AddressInfoBase
		implements ConstantValue
{
	private final Object value;
	private IecType mode=IecType.None;

	/**
	 * Constructor
	 * 
	 * @param value the constant value
	 */
	public ConstantAddressInfo( Object value, IecType mode ) {
		super( 0 );
		this.value = value;
		this.mode = mode;
	}

	public Watch createReference( Context context ) {
		return new _3S.CoDeSys.expressions.ConstantValue( value, mode );
	}

	protected void collectPlaceholders( Collection<PlaceholderAddressInfo> c ) {
		// no placeholders to collect here
	}

	public String getElementName() {
		return null;
	}

	public String getTypeName() {
		return "ISignedConstantAddressInfo";
	}

	/**
	 * @return the value cast to long
	 */
	public long getValue() {
		// Only a Long value is returned as it is; any other value, such as an Integer 5 or null,
		// gives 0.
		return ( value instanceof Long ) ? ( (Long) value ).longValue()
				: 0;
	}

	public String toString() {
		// The inherited equality and hashing compare this text, which leaves out mode, so two
		// instances whose values print alike are equal whatever their mode.
		if ( null == cache ) cache = String.format(
				"<IConstantAddressInfo value=\"%1$s\"/>", value );
		return cache;
	}

	public AddressInfoBase substitute(
			Hashtable<PlaceholderAddressInfo, AddressInfo> replacements ) {
		return this;
	}

	public boolean containsName( String name ) {
		return false;
	}

	public AddressInfoBase rename( String oldName, String newName ) {
		return this;
	}
}
