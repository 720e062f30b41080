package _3s.codesys.visugenerated;

import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;

/**
 * STAND-IN (see AssemblyAccess): the element VisuElemLamp; member 5 is the BOOL variable that switches it
 * on (yellow) or off (gray).
 */
final class LampElement extends Element
{
    static final long ID_LAMP_VARIABLE = 5;

    @Override
    void paint(GlobalContext gc)
    {
        IVisuOnlineVariable var = variable(ID_LAMP_VARIABLE, gc);
        boolean on = null != var && var.IsGood(gc) && Boolean.TRUE.equals(var.GetValue(gc));
        gc.paint.pen(0x000000, on ? 0xFFFFE000 : 0xFF808080, 2);
        gc.paint.ellipse(left(), top(), right(), bottom());
    }
}
