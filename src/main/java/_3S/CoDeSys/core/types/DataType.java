/*
 * An IEC-typed data type that reports whether another DataType can be assigned to it.
 */
package _3S.CoDeSys.core.types;

abstract public interface DataType extends IecTyped {
	public boolean isAssignableFrom (DataType source);
}
