package _3S.CoDeSys.Core.Types;

abstract public interface ArrayTypeSource extends DataTypeSource {
}
