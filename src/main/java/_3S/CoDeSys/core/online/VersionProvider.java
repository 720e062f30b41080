/*
 * Contract for anything that reports a version as a string.
 */
package _3S.CoDeSys.core.online;

public interface VersionProvider
{
	public String getVersion();
}
