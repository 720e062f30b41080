package _3S.CoDeSys.Core.Types;

abstract public interface DataType extends IecTyped {
	public boolean isAssignableFrom (DataType source);
}
