/*
 * Address info for a named, typed placeholder, built from the Name and Type attributes of an XML
 * element. It holds no nested placeholders and ignores substitution by returning itself. Only
 * renaming the index placeholder turns it into a different node, a signed constant. toString
 * builds its XML form once and then reuses it.
 */
package _3S.CoDeSys.model.types.address;

import app.protocol.AttributeReader;

import java.util.Collection;
import java.util.Hashtable;

public final class ElementHandledPlaceholderAddressInfo extends AddressInfoBase {
	private final String name;
	private final String type;

	ElementHandledPlaceholderAddressInfo(AttributeReader xml) {
		super(xml);

		this.name = super.getStringAttr(xml, "Name");
		this.type = super.getStringAttr(xml, "Type");
	}

	@Override
	public String getElementName() {
		return "IElementHandledPlaceholderAddressInfo";
	}

	@Override
	public String getTypeName() {
		return "IElementHandledPlaceholderAddressInfo";
	}

	@Override
	public String toString() {
		// The formatted text is kept in the inherited cache; Name x and Type T give
		// <IElementHandledPlaceholderAddressInfo Name="x" Type="T"/>.
		if (null == this.cache)
			this.cache = String
					.format("<IElementHandledPlaceholderAddressInfo Name=\"%1$s\" Type=\"%2$s\"/>", this.name, this.type);

		return this.cache;
	}

	@Override
	protected void collectPlaceholders(Collection<PlaceholderAddressInfo> placeholders) {
	}

	@Override
	public AddressInfoBase substitute(Hashtable<PlaceholderAddressInfo, AddressInfo> substitutions) {
		return this;
	}

	@Override
	public boolean containsName(String name) {
		// A null argument throws NullPointerException, because equals is called on it.
		return name.equals(this.name);
	}

	@Override
	public AddressInfoBase rename(String oldName, String newName) {
		// Any other rename, including one whose oldName matches a different name, leaves this node
		// as it is.
		AddressInfoBase retVal = this;

		// an index placeholder is replaced by a constant holding the given value
		if ("__INDEX__".equals(oldName) && oldName.equals(this.name)) {
			// newName must be a decimal long or NumberFormatException is thrown;
			// rename("__INDEX__", "7") on a node named __INDEX__ returns the cache's constant for
			// 7, requested with second argument 4.
			final long value = Long.parseLong(newName);

			retVal = SignedConstantCache
					.getInstance()
					.getConstant(value, 4);
		}

		return retVal;
	}
}
