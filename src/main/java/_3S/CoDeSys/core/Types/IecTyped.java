package _3S.CoDeSys.Core.Types;

abstract public interface IecTyped {
	abstract public IecType getIecType();
}
