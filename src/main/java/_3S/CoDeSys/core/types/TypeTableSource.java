package _3S.CoDeSys.core.types;

abstract public interface TypeTableSource extends DataTypeSource {
}
