/*
 * Built by TraceObjectFactory.createTrace. loadProperties takes a raw Hashtable, and the getters
 * report enabled and online flags, a file name, two Brush axes, and arrays of TraceDataProvider
 * series and TraceCallSource calls.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import app.graphics.Brush;
import java.util.Hashtable;

public interface TraceSettings {

    public abstract void loadProperties(Hashtable hashtable);

    public abstract boolean isEnabled();

    public abstract Brush getPrimaryAxis();

    public abstract Brush getSecondaryAxis();

    public abstract boolean isOnline();

    public abstract String getFileName();

    public abstract TraceDataProvider[] getSeries();

    public abstract TraceCallSource[] getCalls();
}
