package _3S.CoDeSys.Core.Types;

abstract public interface DataTypeSource
{
	abstract public DataType getDataType ();
}
