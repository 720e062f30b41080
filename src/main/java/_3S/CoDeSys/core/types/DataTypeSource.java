/*
 * Supplies a DataType through getDataType.
 */
package _3S.CoDeSys.core.types;

abstract public interface DataTypeSource
{
	abstract public DataType getDataType ();
}
