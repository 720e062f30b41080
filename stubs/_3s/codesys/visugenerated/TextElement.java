package _3s.codesys.visugenerated;

import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;

/**
 * STAND-IN (see AssemblyAccess): the element VisuElemText; member 5 is its format text, member 6 the
 * variable whose value the format shows. The text is formatted by the client's printf function.
 */
final class TextElement extends Element
{
    static final long ID_TEXT_FORMAT = 5;
    static final long ID_TEXT_VARIABLE = 6;

    @Override
    void paint(GlobalContext gc)
    {
        Object format = value(ID_TEXT_FORMAT);
        String text = null == format ? "%s" : format.toString();
        IVisuOnlineVariable var = variable(ID_TEXT_VARIABLE, gc);
        if (null != var)
            text = format(text, var, gc);
        gc.paint.font(0x000000, 0, 14, "Arial");
        gc.paint.text(left(), top(), right(), bottom(), 0, text);
    }
}
