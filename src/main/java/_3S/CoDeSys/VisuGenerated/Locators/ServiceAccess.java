/*
 * Fetches the watch registry service by name from the ComponentRegistry on first use, keeps it,
 * and forwards resolve and applyUpdates straight to it.
 */
package _3S.CoDeSys.VisuGenerated.Locators;

import _3S.CoDeSys.core.online.WatchRegistry;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.expressions.ExpressionSource;
import app.core.ComponentId;

/**
 * Central access point for the singleton Watch registry service (WatchRegistry).
 */
public final class ServiceAccess {

    private static WatchRegistry service;

    public static WatchRegistry getService() {
        // The class lock makes the first lookup happen once even with concurrent callers; a null
        // result is looked up again next time.
        synchronized (ServiceAccess.class) {
            if (null == service) {
                service = (WatchRegistry) ComponentRegistry.getInstance()
                        .getSystemInstance("_3S.CoDeSys.A.B.U");
            }
            return service;
        }
    }

    public static Watch resolve(ExpressionSource source) {
        return getService().getWatch(source);
    }

    public static void applyUpdates(ComponentId source, Watch[] updates) {
        getService().update(source, updates);
    }

    private ServiceAccess() {
    }
}
