package _3S.CoDeSys.Core.Types;

abstract public interface NamedTypeAccess {
	abstract public DataType getDataType ();


	abstract public void setTypeName (String value);
}
