package _3s.codesys.visugenerated;

/**
 * STAND-IN (see AssemblyAccess): the element VisuElemButton; member 5 is its text, shown centred on a
 * gray face. What a click does is its input configuration's.
 */
final class ButtonElement extends Element
{
    static final long ID_BUTTON_TEXT = 5;
    /** Text aligned in the middle, horizontally (1) and vertically (4). */
    static final int CENTRED = 1 | 4;

    @Override
    void paint(GlobalContext gc)
    {
        Object text = value(ID_BUTTON_TEXT);
        gc.paint.pen(0x404040, 0xFFD4D0C8, 1);
        gc.paint.rect(left(), top(), right(), bottom());
        gc.paint.font(0x000000, 0, 12, "Arial");
        gc.paint.text(left(), top(), right(), bottom(), CENTRED, null == text ? "" : text.toString());
    }
}
