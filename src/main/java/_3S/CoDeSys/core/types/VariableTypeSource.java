package _3S.CoDeSys.core.types;

abstract public interface VariableTypeSource extends DataTypeSource {
}
