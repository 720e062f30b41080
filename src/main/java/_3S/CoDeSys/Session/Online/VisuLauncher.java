package _3S.CoDeSys.Session.Online;

import _3S.CoDeSys.Session.ConnectionState;
import _3S.CoDeSys.Session.ConnectionStatus;
import _3S.CoDeSys.Session.ErrorState;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.online.OnlineManager;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.WebVisu.util.ClientIdentity;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.visualization.WebVisuProject;

/**
 * The first state of Client mode. connect() loads the project from the web server, creates the
 * settings, external methods, online manager and style, has the extension hub create the generated
 * visualization instance and moves on to IntegratedOnlineState; a failure ends in ErrorState.
 */
final class VisuLauncher extends BaseOnlineState
{
    VisuLauncher(VisualizationBase connection)
    {
        super(connection);
    }

    @Override
    public ConnectionState connect()
    {
        try
        {
            WebVisuProject project = new WebVisuProject();
            // the project's handlers read it through the renderer while it loads
            WebVisuContext.renderer = project;
            project.loadProject(WebVisuContext.settings.getUser());
            // the watch manager logs in to the controller here, before the canvas's timer runs the
            // visualization: its login dialog needs the event thread, which a request would block
            ComponentRegistry.getInstance().getSystemInstance("_3S.CoDeSys.A.B.U");

            IVisuMessageManager messages = (IVisuMessageManager)ComponentRegistry.getInstance()
                    .getSystemInstance(IVisuMessageManager.class.getName());
            OnlineManager onlineManager = new OnlineManager();
            VisuExternalMethods externalMethods = new VisuExternalMethods(onlineManager, messages);
            VisuExtensionHub hub = VisuExtensionHub.getInstance();
            IGeneratedVisualizationInstance instance = hub.createVisualizationInstance(
                    new VisuSettingsManager(), externalMethods, onlineManager, project.getStyleInfo());
            externalMethods.setVisualizationInstance(instance);
            onlineManager.bind(project.getDataId(), instance, messages);
            this.getContext().setInstance(instance, externalMethods, hub.getObjectFactory2());
            return new IntegratedOnlineState(this.getContext(), onlineManager);
        }
        catch (RuntimeException e)
        {
            return new ErrorState(this.getConnection(), e);
        }
    }

    @Override
    public ClientIdentity getId()
    {
        return new ClientIdentity(0);
    }

    @Override
    public ConnectionStatus getStatus()
    {
        return ConnectionStatus.RegisteringInVisualization;
    }
}
