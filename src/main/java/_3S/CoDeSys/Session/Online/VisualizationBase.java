package _3S.CoDeSys.Session.Online;

import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.Session.ErrorState;
import _3S.CoDeSys.Session.StatusCode;
import _3S.CoDeSys.Session.VisuRequest;
import _3S.CoDeSys.VisualEditor.WebVisuTarget.WebVisuTargetRuntimeConnection;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.WebVisu.util.ClientIdentity;
import _3S.CoDeSys.client.ItemArray;
import _3S.CoDeSys.client.OptionalRegion;
import _3S.CoDeSys.client.VisuCanvas;
import _3S.CoDeSys.client.VisuConnection;
import _3S.CoDeSys.core.exceptions.ChannelException;
import _3S.CoDeSys.core.exceptions.StateException;
import _3S.CoDeSys.core.online.ReaderCursor;
import _3S.CoDeSys.core.online.TypedReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The connection for Client mode: the generated visualization runs in this JVM. Its states are
 * VisuLauncher, which loads the project and creates the generated instance, then
 * IntegratedOnlineState, which posts each event to it and returns its paint data.
 */
public class VisualizationBase extends VisuConnection
{
    private VisuCanvas canvas;
    private IGeneratedVisualizationInstance visualizationInstance;
    private VisuExternalMethods externalMethods;
    private IGeneratedAssemblyObjectFactory assemblyFactory;
    private final List<IVisualisationIEC> visualisations = new ArrayList<IVisualisationIEC>();

    @Override
    public void initialize(String application, VisuCanvas canvas)
    {
        this.canvas = canvas;
        state = new VisuLauncher(this);
    }

    /**
     * Starts the visualization and asks for the controller's status, which the Target connection's
     * registration brings.
     */
    @Override
    public void step()
    {
        state = state.connect();
        if (state.isReady())
        {
            try
            {
                launch();
            }
            catch (ChannelException e)
            {
                // the web server can't be reached now: the canvas shows the broken connection
            }
        }
    }

    /**
     * The visualization runs in this process, but the controller holds the licence: its paint
     * service's status service answers whether it runs in demo mode, as each of its replies does
     * in Target mode. No client is registered there, so its result is not read.
     */
    @Override
    public synchronized void launch() throws ChannelException
    {
        try
        {
            ReaderCursor tags = WebVisuContext.loader.open(WebVisuTargetRuntimeConnection.SERVICE_GROUP,
                    WebVisuTargetRuntimeConnection.SERVICE_STATUS, 2).openProject().openReader();
            while (tags.advance())
            {
                TypedReader tag = tags.getCurrent();
                if (tag.readTag() == WebVisuTargetRuntimeConnection.TAG_STATUS)
                    applyStatus(tag.readInt());
            }
        }
        catch (IOException e)
        {
            // the web server went away while answering
            WebVisuContext.loader.setDirty(true);
            throw new ChannelException(e.toString());
        }
        catch (ChannelException e)
        {
            throw e;
        }
        catch (RuntimeException e)
        {
            throw new ChannelException(e.toString());
        }
    }

    /**
     * As in Target mode: the flags set demo mode and its expiry, and an expired demo ends the session.
     */
    private void applyStatus(int flags)
    {
        if (WebVisuTargetRuntimeConnection.applyStatus(canvas.getWebVisu().getRuntime().getStatus(), flags))
            state = new ErrorState(this, new StateException("The demo time of the controller is over"), StatusCode.DemoModeExpired);
    }

    @Override
    public ItemArray sendDefault()
    {
        return send(paintRequest(null));
    }

    @Override
    public ItemArray sendVisu(String visuName, OptionalRegion region)
    {
        return send(paintRequest(region.getRegion()));
    }

    /**
     * Only a started visualization takes requests; before that the canvas keeps them queued. The
     * canvas sends from its timer and from the event thread: one request at a time runs the
     * visualization and takes its paint result, as the Target connection's exchange does.
     */
    @Override
    protected synchronized ItemArray send(VisuRequest request)
    {
        if (!state.isReady())
            throw new ChannelException("The visualization is not started yet");
        return super.send(request);
    }

    /**
     * A request without event (tag 0) that only asks for paint data, of the given area if any.
     */
    private static VisuRequest paintRequest(java.awt.Rectangle area)
    {
        VisuRequest request = new VisuRequest();
        request.tag = new ClientIdentity(0);
        request.area = area;
        return request;
    }

    /**
     * Keeps what the launcher created for the states that follow.
     */
    void setInstance(IGeneratedVisualizationInstance instance, VisuExternalMethods methods, IGeneratedAssemblyObjectFactory factory)
    {
        this.visualizationInstance = instance;
        this.externalMethods = methods;
        this.assemblyFactory = factory;
    }

    /**
     * The visualisations shown in this session; each is disposed when the session is reset.
     */
    public List<IVisualisationIEC> getVisualisations()
    {
        return visualisations;
    }

    public VisuExternalMethods getExternalMethods()
    {
        return externalMethods;
    }

    public IGeneratedVisualizationInstance getVisualizationInstance()
    {
        return visualizationInstance;
    }

    public IGeneratedAssemblyObjectFactory getAssemblyFactory()
    {
        return assemblyFactory;
    }
}
