/*
 * Adds a Printf call over a UTF-16 format string and character buffer.
 */
package _3S.CoDeSys.VisuGenerated;

public interface IRequiredExternalMethods3 extends IRequiredExternalMethods2
{
	public abstract boolean Printf(char[] utf16CompliantFormatString, char[] Buffer, Object VisuParent, long VisuHandle);
}
