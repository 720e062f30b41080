package _3S.CoDeSys.core.types;

import _3S.CoDeSys.VisuGenerated.TypeDescriptor;

abstract public interface ElementaryTypeSource extends DataTypeSource {
	abstract public TypeDescriptor getTypeDescriptor();


	abstract public IecType getIecType();
}
