/*
 * Anything that can report its IecType.
 */
package _3S.CoDeSys.core.types;

abstract public interface IecTyped {
	abstract public IecType getIecType();
}
