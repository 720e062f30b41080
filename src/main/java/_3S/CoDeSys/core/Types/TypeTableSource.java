package _3S.CoDeSys.Core.Types;

abstract public interface TypeTableSource extends DataTypeSource {
}
