/*
 * Declares no methods; CreateIVisu_FbAxisSystemConfig builds it, and EditProperties and
 * CreateIVisu_FbAxisSystem take it.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

public interface IVisu_FbAxisSystemConfig 
{
    // Marker type 
}
