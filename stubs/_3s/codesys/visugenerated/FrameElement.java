package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IFrameElementBase;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructEvent;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;

/**
 * STAND-IN (see AssemblyAccess): the element VisuElemFrame. Member 5 holds its visualizations, which
 * the client's runtime created from the project file (the IVisualizationNode children); the frame
 * shows the one its index selects in its area, moved there, and hands it the events inside it. The
 * frame manager and an input action select another one (SetVisuIndex).
 */
final class FrameElement extends Element implements IFrameElementBase
{
    static final long ID_FRAME_VISUALIZATIONS = 5;

    private int index;
    /** The visualization that was last told it is shown. */
    private IVisualisationIEC shown;

    /**
     * The visualization the index selects, null while the frame has none.
     */
    private IVisualisationIEC selected(IGlobalContext globalContext)
    {
        Object value = value(ID_FRAME_VISUALIZATIONS);
        if (!(value instanceof IVisualisationIEC[]) || index >= ((IVisualisationIEC[])value).length)
            return null;
        IVisualisationIEC visu = ((IVisualisationIEC[])value)[index];
        if (null != visu && visu != shown)
        {
            visu.Initialize(visualisation, globalContext);
            visu.SetClientData(clientData, globalContext);
        }
        return visu;
    }

    @Override
    public boolean SetVisuIndex(IVisuStructClientData rClientData, short nVisuIndex, IGlobalContext context)
    {
        index = nVisuIndex;
        return true;
    }

    @Override
    public boolean Update(IGlobalContext globalContext)
    {
        IVisualisationIEC visu = selected(globalContext);
        if (null != visu)
            visu.Update(globalContext);
        if (visu != shown)
        {
            if (null != shown)
                VisualizationInstance.setVisible(shown, false, globalContext);
            if (null != visu)
                VisualizationInstance.setVisible(visu, true, globalContext);
            shown = visu;
        }
        return false;
    }

    @Override
    void paint(GlobalContext gc)
    {
        if (null != shown)
        {
            gc.paint.translate(left(), top());
            shown.Paint(EnumLookup.PAINT_ALL, gc);
            gc.paint.translate(-left(), -top());
        }
        gc.paint.pen(0x000000, 0, 1);
        gc.paint.rect(left(), top(), right(), bottom());
    }

    @Override
    public boolean HandleInput(IVisuStructEvent pEvent, IGlobalContext globalContext)
    {
        Event e = (Event)pEvent;
        if (null == shown || !e.isMouse() || !contains(e.x(), e.y()))
            return false;
        return shown.HandleInput(e.moved(-left(), -top()), globalContext);
    }

}
