package _3s.codesys.visugenerated;

import _3S.CoDeSys.VisuGenerated.IVisuStructPoint;

/**
 * STAND-IN (see AssemblyAccess): the struct VisuStructPoint.
 */
final class StructPoint implements IVisuStructPoint
{
    final short x;
    final short y;

    StructPoint(short x, short y)
    {
        this.x = x;
        this.y = y;
    }
}
