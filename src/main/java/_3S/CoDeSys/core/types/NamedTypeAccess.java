package _3S.CoDeSys.core.types;

abstract public interface NamedTypeAccess {
	abstract public DataType getDataType ();


	abstract public void setTypeName (String value);
}
