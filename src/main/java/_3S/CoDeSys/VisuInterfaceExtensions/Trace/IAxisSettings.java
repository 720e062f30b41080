/*
 * Axis configuration read through getters for mode, limits, range, tick-mark spacing, description,
 * colors, font and grid/description flags; min, max and range can also be set. CreateIAxisScaler,
 * ConvertAxisSettings and UpdatePlotScales all consume it.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IAxisSettings 
{
    short GetMode(IGlobalContext context);
    float GetMinVal(IGlobalContext context);
    void SetMinVal(float f, IGlobalContext context);
    float GetMaxVal(IGlobalContext context);
    void SetMaxVal(float f, IGlobalContext context);
    float GetRange(IGlobalContext context);
    void SetRange(float f, IGlobalContext context);
    boolean IsTickMarkFixedSpacing(IGlobalContext context);
    float GetTickMarkFixedDistance(IGlobalContext context);
    char[] GetDescription(IGlobalContext context);
    long GetGridColor(IGlobalContext context);
    /**
     * The font comes back as an IFontDesc, whose name and size are read through that interface.
     */
    IFontDesc GetFont(IGlobalContext context);
    long GetTickMarkFixedSubdivisions(IGlobalContext context);
    long GetColor(IGlobalContext context);
    boolean IsDrawGrid(IGlobalContext context);
    boolean IsDrawDescription(IGlobalContext context);
}
