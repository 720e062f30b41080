/*
 * Declares no methods; CreateIVisuStructElementPen creates it, and the subdivision and graph-type
 * config factories take it.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

public interface IVisuStructElementPen
{
    // Marker type 
}
