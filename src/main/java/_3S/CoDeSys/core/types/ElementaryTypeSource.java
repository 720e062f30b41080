package _3S.CoDeSys.core.types;

abstract public interface ElementaryTypeSource extends DataTypeSource {
	abstract public TypeDescriptor getTypeDescriptor();


	abstract public IecType getIecType();
}
