/*
 * Axis that maps between float axis values and global vector positions. It keeps its position,
 * length, range, config and font, and draws in three separate calls: the axis, its description,
 * and its tick marks with grid.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IPlotAxis {
    void SetRange(IVisuStructInterval fFRange, IGlobalContext context);
    /**
     * AxisToGlobal turns a float into a global vector, and GlobalToAxis goes the other way.
     */
    IVisuStructVector AxisToGlobal(float fFValue, IGlobalContext context);
    void DrawAxis(IDrawContext drawContext, IGlobalContext context);
    void DrawDescription(IDrawContext drawContext, IGlobalContext context);
    /**
     * Unlike the other two draw calls, this one also receives the diagram enumerable.
     */
    void DrawTickMarksAndGrid(IDrawContext drawContext, IPlotDiagramEnumerable plotDiagramEnumerable, IGlobalContext context);
    IVisuStructPlotAxisConfig GetConfig(IGlobalContext context);
    void SetConfig(IVisuStructPlotAxisConfig config, IGlobalContext context);
    void SetPos(IVisuStructVector pos, IGlobalContext context);
    /**
     * GetRange returns a single float, while SetRange takes an interval.
     */
    float GetRange(IGlobalContext context);
    short GetAxisType(IGlobalContext context);
    IVisuStructVector GetPos(IGlobalContext context);
    void SetLength(float length, IGlobalContext context);
    float GetLength(IGlobalContext context);
    IVisuStructVector GetOrigin(IGlobalContext context);
    float GetMinVal(IGlobalContext context);
    float GetMaxVal(IGlobalContext context);
    /**
     * Initialize2 takes a config and display driver, the same pair that IPlot.Initialize takes.
     */
    void Initialize2(IVisuStructPlotAxisConfig config, IDisplayDriver pPlotDisplayDriver, IGlobalContext context);
    IVisuStructVector GetDelta(IGlobalContext context);
    void SetUseTickMarkFixedDistance(boolean binUseTickMarkFixedDistance, IGlobalContext context);
    float GlobalToAxis(IVisuStructVector pos, IGlobalContext context);
    IFont GetFont(IGlobalContext context);
}
