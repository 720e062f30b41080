package _3s.codesys.visugenerated;

import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;

/**
 * STAND-IN (see AssemblyAccess): the element VisuElemText; member 5 is its format text, member 6 the
 * variable whose value the format shows. The text is formatted by the client's printf function.
 * With members 7 and 8 (a text list of the project and a text's id in it) the element shows that
 * text in the client's language instead, as the client's text lists give it.
 */
final class TextElement extends Element
{
    static final long ID_TEXT_FORMAT = 5;
    static final long ID_TEXT_VARIABLE = 6;
    static final long ID_TEXT_LIST = 7;
    static final long ID_TEXT_ID = 8;

    @Override
    void paint(GlobalContext gc)
    {
        Object format = value(ID_TEXT_FORMAT);
        String text = null == format ? "%s" : format.toString();
        IVisuOnlineVariable var = variable(ID_TEXT_VARIABLE, gc);
        if (null != var)
            text = format(text, var, gc);
        if (null != value(ID_TEXT_LIST))
            text = gc.externalMethods.DynamicTextGetTextW(value(ID_TEXT_LIST).toString().toCharArray(),
                    value(ID_TEXT_ID).toString().toCharArray()).replace("\0", "");
        gc.paint.font(0x000000, 0, 14, "Arial");
        gc.paint.text(left(), top(), right(), bottom(), 0, text);
    }
}
