package _3s.codesys.visugenerated;

import _3S.CoDeSys.VisuGenerated.IVisuStructSimpleRectangle;

/**
 * STAND-IN (see AssemblyAccess): the struct VisuStructSimpleRectangle, given by its corners.
 */
final class StructRectangle implements IVisuStructSimpleRectangle
{
    final StructPoint topLeft;
    final StructPoint bottomRight;

    StructRectangle(StructPoint topLeft, StructPoint bottomRight)
    {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    boolean contains(int x, int y)
    {
        return x >= topLeft.x && x <= bottomRight.x && y >= topLeft.y && y <= bottomRight.y;
    }
}
