/*
 * Call description with a name, an int index and count, and two value pairs: one pair of LineStyle
 * objects and one of plain Objects. TraceCallSource returns it.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import app.graphics.LineStyle;

public interface TraceElementCallInfo 
{    
    public abstract LineStyle getFirstValue();

    public abstract LineStyle getSecondValue();

    public abstract Object getFirstObject();

    public abstract Object getSecondObject();

    public abstract String getName();

    public abstract int getIndex();

    public abstract int getCount();
}
