package _3s.codesys.visugenerated;

/**
 * STAND-IN (see AssemblyAccess): the element VisuElemRectangle; member 5 is its fill color.
 */
final class RectangleElement extends Element
{
    static final long ID_FILL_COLOR = 5;

    @Override
    void paint(GlobalContext gc)
    {
        gc.paint.pen(0x000000, 0xFF000000 | intValue(ID_FILL_COLOR, 0xFFFFFF), 1);
        gc.paint.rect(left(), top(), right(), bottom());
    }
}
