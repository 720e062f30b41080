/*
 * Mutable box with a public value field, letting a method hand a result back through an argument.
 */
package app.text;

public final class Holder<T>
{
	public T value = null;

	public Holder(T value)
	{
		this.value = value;
	}
}
