package _3S.CoDeSys.VisuElementImplementationExtensions.Services;

import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.online.VersionProvider;
import app.core.ComponentId;

/**
 * Locates the Factory Service with the GUID factoryGuid via the Component Registry
 */
public final class FactoryServiceLocator
{
	/**
	 * This is the only ID used for the lookup. The vpguid argument passed to getFactoryService is
	 * ignored.
	 */
	private static final ComponentId factoryGuid = new ComponentId("{3F79F71D-25B7-4502-8BF2-D176EB3167B9}"); 
	
	/**
	 * Returns the service as Version Provider
	 * @param vpguid The Guid of the version provider (not used)
	 * @return The version provider
	 */
	public static VersionProvider getFactoryService(ComponentId vpguid)
	{
		// The cast throws ClassCastException if the registered component does not implement
		// VersionProvider.
		return (VersionProvider)ComponentRegistry.getInstance().createByGuid(factoryGuid);
	}
	
	private FactoryServiceLocator() { }// Must not be used
}
