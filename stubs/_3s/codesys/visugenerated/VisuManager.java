package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IDialogInterface;
import _3S.CoDeSys.VisuGenerated.IDialogManagerBase;
import _3S.CoDeSys.VisuGenerated.IFrameElementBase;
import _3S.CoDeSys.VisuGenerated.IFrameManagerBase;
import _3S.CoDeSys.VisuGenerated.IInternCommandManagerBase;
import _3S.CoDeSys.VisuGenerated.IVisuManagerBase;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructDialogOutputInfoList;
import _3S.CoDeSys.VisuGenerated.IVisuStructSimpleRectangle;
import _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationDialogOutputWriter;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (see AssemblyAccess): the visualization manager of one client with its dialog and frame
 * managers, as the input actions call them. It keeps the main visualization and the ones shown
 * before it (for the way back), the dialogs and which of them are open, and the frame elements by
 * their path. Each visualization and dialog is created once, by the client's VisualisationFactory,
 * when it is first asked for; the instance updates, paints and hands the events to what is shown
 * (see VisualizationInstance.CyclicCall).
 */
final class VisuManager implements IVisuManagerBase, IDialogManagerBase, IFrameManagerBase
{
    static final short OK = 0;
    static final short NOT_FOUND = 1;

    private final VisualizationInstance instance;
    private final Map<String, IVisualisationIEC> visualisations = new HashMap<String, IVisualisationIEC>();
    /** The main visualizations in the order they were shown; position is the current one. */
    private final List<String> history = new ArrayList<String>();
    private int position = -1;
    private final Map<String, IVisualisationDialogIEC> dialogs = new HashMap<String, IVisualisationDialogIEC>();
    /** The open dialogs, the topmost last, with the output list each was opened with. */
    private final List<IVisualisationDialogIEC> open = new ArrayList<IVisualisationDialogIEC>();
    private final Map<IVisualisationDialogIEC, IVisuStructDialogOutputInfoList> outputs = new HashMap<IVisualisationDialogIEC, IVisuStructDialogOutputInfoList>();
    private final Map<String, IFrameElementBase> frames = new HashMap<String, IFrameElementBase>();

    VisuManager(VisualizationInstance instance)
    {
        this.instance = instance;
    }

    /**
     * The main visualization, null before the first is set.
     */
    IVisualisationIEC getMainVisu()
    {
        return position < 0 ? null : visualisations.get(history.get(position));
    }

    /**
     * The dialog that gets the events: the topmost open one, else null.
     */
    IVisualisationDialogIEC getTopDialog()
    {
        return open.isEmpty() ? null : open.get(open.size() - 1);
    }

    List<IVisualisationDialogIEC> getOpenDialogs()
    {
        return open;
    }

    /**
     * Registers a frame element under its path (see GlobalContext.Visu_FctCallFrameSetPathElementInfo).
     */
    void addFrame(String path, IFrameElementBase frame)
    {
        frames.put(path, frame);
    }

    private short show(int index)
    {
        position = index;
        return OK;
    }

    // visualization manager

    @Override
    public short SetMainVisu(IVisuStructClientData pClientId, String stVisuName, IGlobalContext globalContext)
    {
        String name = stVisuName.replace("\0", "");
        if (!visualisations.containsKey(name))
        {
            IVisualisationIEC visu = instance.createVisualisation(name);
            if (null == visu)
                return NOT_FOUND;
            visualisations.put(name, visu);
        }
        // a new way forward replaces the one after the current visualization
        history.subList(position + 1, history.size()).clear();
        history.add(name);
        return show(history.size() - 1);
    }

    @Override
    public short NextMainVisu(IVisuStructClientData pClientId, IGlobalContext globalContext)
    {
        return position + 1 < history.size() ? show(position + 1) : NOT_FOUND;
    }

    @Override
    public short LastMainVisu(IVisuStructClientData pClientId, IGlobalContext globalContext)
    {
        return position > 0 ? show(position - 1) : NOT_FOUND;
    }

    @Override
    public short RegisterVisu(IVisualisationIEC pVisuInstance, IGlobalContext globalContext)
    {
        throw new UnsupportedOperationException("The client does not register visualizations with the stand-in");
    }

    @Override
    public short UnregisterVisu(IVisualisationIEC pVisuInstance, IGlobalContext globalContext)
    {
        throw new UnsupportedOperationException("The client does not register visualizations with the stand-in");
    }

    @Override
    public IFrameManagerBase GetFrameManagerBase(IGlobalContext globalContext)
    {
        return this;
    }

    @Override
    public IDialogManagerBase GetDialogManagerBase(IGlobalContext globalContext)
    {
        return this;
    }

    /**
     * No input action of the client executes an internal command.
     */
    @Override
    public IInternCommandManagerBase GetInternCommandManagerBase(IGlobalContext globalContext)
    {
        return null;
    }

    // dialog manager

    @Override
    public IVisualisationDialogIEC GetDialog(String nMainContext, IGlobalContext context)
    {
        IVisualisationDialogIEC dialog = dialogs.get(nMainContext);
        if (null == dialog)
        {
            dialog = instance.createDialog(nMainContext);
            if (null != dialog)
                dialogs.put(nMainContext, dialog);
        }
        return dialog;
    }

    /**
     * The dialog's parameters, which the client keeps for each dialog.
     */
    @Override
    public IDialogInterface GetClientInterface(IVisualisationDialogIEC rDialog, IVisuStructClientData rClientData, IGlobalContext context)
    {
        return ((GlobalContext)context).externalMethods.Visu_FctGetDialogInterfaceConverted(rDialog);
    }

    @Override
    public boolean OpenDialog(IVisualisationDialogIEC rDialog, IVisuStructClientData rClientData, boolean bIsModal, IVisuStructSimpleRectangle rRect, IGlobalContext context)
    {
        return OpenDialog2(rDialog, rClientData, bIsModal, rRect, null, context);
    }

    /**
     * Opens the dialog over the visualization, centred; it is modal (it gets all events) whatever
     * bIsModal says, as the stand-in shows one dialog at a time.
     */
    @Override
    public boolean OpenDialog2(IVisualisationDialogIEC rDialog, IVisuStructClientData rClientData, boolean bIsModal, IVisuStructSimpleRectangle rRect, IVisuStructDialogOutputInfoList rParams, IGlobalContext context)
    {
        if (!open.contains(rDialog))
        {
            rDialog.SetClientData(rClientData, context);
            open.add(rDialog);
        }
        outputs.put(rDialog, rParams);
        return true;
    }

    /**
     * Closes the dialog; its output parameters are written for the result it was closed with.
     */
    @Override
    public boolean CloseDialog(IVisualisationDialogIEC rDialog, IVisuStructClientData rClientData, IGlobalContext context)
    {
        if (!open.remove(rDialog))
            return false;
        if (rDialog instanceof IVisualisationDialogOutputWriter)
            ((IVisualisationDialogOutputWriter)rDialog).UpdateOutputParameters(outputs.remove(rDialog), rDialog.GetResult(context), context);
        return true;
    }

    @Override
    public short RegisterDialog(IVisualisationDialogIEC rDialog, IGlobalContext context)
    {
        throw new UnsupportedOperationException("The client does not register dialogs with the stand-in");
    }

    @Override
    public short UnregisterDialog(IVisualisationDialogIEC rDialog, IGlobalContext context)
    {
        throw new UnsupportedOperationException("The client does not register dialogs with the stand-in");
    }

    // frame manager

    /**
     * Shows the visualization of the given index in the frame element of that path.
     */
    @Override
    public short SwitchToVisu(String pVisuName, IVisuStructClientData pClientData, short pVisuIndex, IGlobalContext context)
    {
        IFrameElementBase frame = frames.get(pVisuName.replace("\0", ""));
        if (null == frame)
            return NOT_FOUND;
        frame.SetVisuIndex(pClientData, pVisuIndex, context);
        return OK;
    }
}
