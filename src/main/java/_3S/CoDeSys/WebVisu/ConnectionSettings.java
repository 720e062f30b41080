/*
 * Settings a client reads to connect: host, path, credentials, size, port, timeout, security,
 * debug and version.
 */
package _3S.CoDeSys.WebVisu;

import java.awt.Dimension;

public interface ConnectionSettings
{
	String getHost ();
	String getPath ();
	String getUser ();
	String getPassword ();
	Dimension getSize ();
	int getPort ();
	int getTimeout ();
	boolean isSecure ();
	boolean isDebug ();
	boolean isEnabled ();
	String getVersion ();
}
