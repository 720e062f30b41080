/*
 * Read-only view of a variable's name plus its read-only and forced flags.
 */
package _3S.CoDeSys.core.online;

public interface NamedVariable
{
	public abstract String getName();

	public abstract boolean isReadOnly();

	public abstract boolean isForced();
}
