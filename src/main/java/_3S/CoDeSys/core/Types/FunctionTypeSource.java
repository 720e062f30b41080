package _3S.CoDeSys.Core.Types;

abstract public interface FunctionTypeSource extends DataTypeSource {
}
