/*
 * Version source that reads the version from the shared WebVisuContext settings on each call.
 */
package _3S.CoDeSys.core.online;

import _3S.CoDeSys.WebVisu.WebVisuContext;

public final class WebVisuVersionProvider implements VersionProvider
{
	@Override
	public String getVersion()
	{
		return WebVisuContext.settings.getVersion();
	}
}
