/*
 * Data for one trace: two TraceSeriesSettings arrays, a title, a LineStyle and two Position
 * objects, untyped value and timestamp arrays, and int counts, indices and flags.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import app.graphics.LineStyle;
import app.graphics.Position;

public interface TraceData 
{
    public abstract TraceSeriesSettings[] getChannels();
    public abstract TraceSeriesSettings[] getChannelList();
    public abstract String getTitle();
    public abstract LineStyle getTimeAxis();
    public abstract Position getTitleFont();
    public abstract Position getLabelFont();
    /**
     * Values and timestamps come back as Object arrays, so callers must cast each element to the
     * type they expect.
     */
    public abstract Object[] getValues();
    public abstract Object[] getTimestamps();
    public abstract int getSampleCount();
    public abstract int getStartIndex();
    public abstract int getEndIndex();
    public abstract int getPointCount();
    public abstract int getFlags();
}
