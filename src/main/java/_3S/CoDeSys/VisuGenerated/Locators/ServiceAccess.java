package _3S.CoDeSys.VisuGenerated.Locators;

import _3S.CoDeSys.A.B.U;
import _3S.CoDeSys.A.B.Watch;
import _3S.CoDeSys.A.Components.ComponentRegistry;
import _3S.CoDeSys.C.ExpressionSource;
import platform.ComponentId;

/**
 * Central access point for the singleton Watch registry service (A.B.U).
 */
public final class ServiceAccess {

    private static U service;

    /**
     * The registry lookup runs at most once per process; later calls return the cached instance
     * under the class lock.
     */
    public static U getService() {
        synchronized (ServiceAccess.class) {
            if (null == service) {
                service = (U) ComponentRegistry.getInstance()
                        .getSystemInstance("_3S.CoDeSys.A.B.U");
            }
            return service;
        }
    }

    public static Watch resolve(ExpressionSource source) {
        // Each call goes through getService, so the first resolve also triggers the registry
        // lookup.
        return getService().getWatch(source);
    }

    public static void applyUpdates(ComponentId source, Watch[] updates) {
        getService().update(source, updates);
    }

    private ServiceAccess() {
    }
}
