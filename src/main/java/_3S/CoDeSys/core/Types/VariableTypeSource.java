package _3S.CoDeSys.Core.Types;

abstract public interface VariableTypeSource extends DataTypeSource {
}
