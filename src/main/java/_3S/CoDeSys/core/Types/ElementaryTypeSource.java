package _3S.CoDeSys.Core.Types;

abstract public interface ElementaryTypeSource extends DataTypeSource {
	abstract public TypeDescriptor getTypeDescriptor();


	abstract public IecType getIecType();
}
