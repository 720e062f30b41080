/*
 * Value kinds, with conversion to and from the ordinal; fromIndex throws when the index is out of
 * range.
 */
package _3S.CoDeSys.core.types;

public enum Kind {
	SignedInteger, UnsignedInteger, Float, String, Bool, None;


	public int getIndex() {
		return this.ordinal();
	}


	static public Kind fromIndex(int index) {
		return Kind.values()[index];
	}
}
