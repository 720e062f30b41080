/*
 * Contract with a single method, Dispose, which takes no arguments and returns nothing.
 */
package app.core;

public interface Disposable
{
	void Dispose();
}
