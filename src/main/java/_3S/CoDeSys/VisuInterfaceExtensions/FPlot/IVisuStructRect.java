package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

/**
 * Declares no members, so it serves only as a type tag for rectangle structures passed between
 * components.
 */
public interface IVisuStructRect
{
    // Marker type 
}
