/*
 * A DataTypeSource for elementary types that also gives a ValueAccessor descriptor and the
 * IecType.
 */
package _3S.CoDeSys.core.types;

abstract public interface ElementaryTypeSource extends DataTypeSource {
	abstract public ValueAccessor getTypeDescriptor();


	abstract public IecType getIecType();
}
