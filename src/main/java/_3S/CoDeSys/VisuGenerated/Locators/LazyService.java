/*
 * Creates the log sink from the ComponentRegistry by its fixed component id on first request and
 * returns that same object afterwards.
 */
package _3S.CoDeSys.VisuGenerated.Locators;

import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.logging.LogSink;
import app.core.ComponentId;

/**
 * Lazy initialization for a shared log service instance.
 */
public final class LazyService {

    private static final ComponentId guid =
            new ComponentId("{F321F4AB-798E-45b7-9812-0739A4BE85CC}");
    private static LogSink cachedService = null;

    public static LogSink getService() {
        // A null result is not kept, so creation is tried again on the next call.
        if (null == cachedService) {
            cachedService = (LogSink) ComponentRegistry.getInstance().createByGuid(guid);
        }
        return cachedService;
    }

    private LazyService() {
    }
}
