/*
 * IEC type kinds. getIndex and fromIndex convert each kind to and from its ordinal, so reordering
 * or inserting constants changes stored indexes, and an index out of range throws
 * ArrayIndexOutOfBoundsException.
 */
package _3S.CoDeSys.core.types;

public enum IecType {
	Bool, Bit, Byte, Word, DWord, LWord, SInt, Int, DInt, LInt, USInt, UInt, UDInt, ULInt, Real, LReal, String, WString, Time, Date, DateAndTime, TimeOfDay, Pointer, Reference, Subrange,
	Enum, Array, Params, Userdef, None, Any, AnyBit, AnyDate, AnyInt, AnyNum, AnyReal, Lazy, LTime, BitConst, EnumUnsigned;


	public int getIndex() {
		return this.ordinal();
	}


	static public IecType fromIndex(int index) {
		return IecType.values()[index];
	}
}
