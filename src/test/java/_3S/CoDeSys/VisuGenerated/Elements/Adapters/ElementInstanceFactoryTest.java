package _3S.CoDeSys.VisuGenerated.Elements.Adapters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.GeneratedVisuInfo;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextAccess;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextProxy;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.VisuGenerated.Assignments.VisuVariable;
import _3S.CoDeSys.VisuGenerated.messages.MessageManager;
import _3S.CoDeSys.VisuGenerated.runtime.VisualisationFactory;
import _3S.CoDeSys.VisuGenerated.runtime.VisualisationInstance;
import _3S.CoDeSys.VisuGenerated.runtime.VisualisationParameters;
import _3S.CoDeSys.VisuGenerated.runtime.VisuContext;
import _3S.CoDeSys.WebVisu.ConnectionSettings;
import _3S.CoDeSys.WebVisu.ResourceFiles;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.online.RemoteFile;
import _3S.CoDeSys.elements.VarKind;
import _3S.CoDeSys.visualization.VisualObject;
import _3S.CoDeSys.visualization.VisualizationLookupImpl;
import _3S.CoDeSys.visualization.VisuManager;
import _3S.CoDeSys.visualization.WebVisuProject;
import app.core.ComponentId;
import app.text.Holder;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * An embedded visualisation (a frame's DLG_SETPOINT in PLC_VISU, the stand-in's project in stubs/www)
 * created and bound the way the generated code does it.
 */
class ElementInstanceFactoryTest
{
    @Test
    void anEmbeddedVisualisationReadsItsInterfaceThroughTheHostsValues() throws Exception
    {
        WebVisuContext.loader = (RemoteFile) stub(RemoteFile.class);
        WebVisuContext.settings = (ConnectionSettings) stub(ConnectionSettings.class);
        WebVisuProject project = new WebVisuProject();
        WebVisuContext.renderer = project;
        project.loadProject("PLC_VISU");
        Holder<Integer> ns = new Holder<Integer>(-1);
        Holder<ComponentId> guid = new Holder<ComponentId>(null);
        new VisualizationLookupImpl().findVisualization("PLC_VISU", 0, ns, guid);
        VisualisationParameters hostContext = new VisualisationParameters(context(ns.value, guid.value));
        VisualisationFactory factory = new VisualisationFactory();
        VisualisationInstance host = (VisualisationInstance) factory.getVisualisation(hostContext);

        // the frame's slot gets the dialog, then the values the frame passes to its interface
        new VisualizationLookupImpl().findVisualization("VisuDialogs.DLG_SETPOINT", 0, ns, guid);
        ElementInstanceFactory frames = ElementInstanceFactory.create(factory, hostContext);
        Object slots = frames.getValue(1);
        VisualisationInstance dialog = (VisualisationInstance) frames.lookup(slots, 0, ns.value, guid.value, "VisuDialogs.DLG_SETPOINT");
        assertSame(dialog, ((IVisualisationIEC[]) slots)[0]);
        VisuManager call = new VisuManager();
        call.loadEntries(new GeneratedVisuInfo[] {
            new VisuVariable("pSetpoint", "<Var>PLC_PRG.iSetpoint</Var>", VarKind.InterfaceVarInput),
            new VisuVariable("pLimit", "<Var>PLC_PRG.iSetpoint</Var>", VarKind.InterfaceVarInput) });
        frames.bindVisualization(host, dialog, call);

        assertSame(call, dialog.getRootFrame());
        VisualObject hostObject = (VisualObject) host.getExpressionFactory();
        VisualObject dialogObject = (VisualObject) dialog.getExpressionFactory();
        assertEquals(hostObject.resolveVariable("PLC_PRG.iSetpoint").getInfo(), dialogObject.resolveVariable("pSetpoint").getInfo());
    }

    /** The runtime context of the generated code: the visualisation data and a global context with both views. */
    private static VisuRuntimeContext context(int projectHandle, ComponentId visualObject)
    {
        VisuContext data = new VisuContext();
        MessageManager messages = new MessageManager();
        messages.Initialize(1, ComponentId.EMPTY);
        IGeneratedVisualizationInstance instance = (IGeneratedVisualizationInstance) Proxy.newProxyInstance(
                ElementInstanceFactoryTest.class.getClassLoader(), new Class<?>[] { IGeneratedVisualizationInstance.class },
                (p, m, a) -> "getVisualizationData".equals(m.getName()) ? data : null);
        Object global = Proxy.newProxyInstance(ElementInstanceFactoryTest.class.getClassLoader(),
                new Class<?>[] { IGlobalContext.class, IVisuGlobalContextAccess.class, IVisuGlobalContextProxy.class },
                (p, m, a) -> null);
        return (VisuRuntimeContext) Proxy.newProxyInstance(ElementInstanceFactoryTest.class.getClassLoader(),
                new Class<?>[] { VisuRuntimeContext.class }, (p, m, a) -> switch (m.getName())
                {
                    case "getVisuCount" -> projectHandle;
                    case "getVisuIndex" -> 0;
                    case "getMainProcessor" -> visualObject;
                    case "getInitProcessor", "getCycleProcessor" -> ComponentId.EMPTY;
                    case "getVisuInstance" -> instance;
                    case "getMessageManager" -> messages;
                    case "getGlobalContext" -> global;
                    default -> null;
                });
    }

    /** Serves the stand-in's project files (stubs/www) and answers every other call with an empty result. */
    private static Object stub(Class<?> type)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (m.getName().equals("openStream"))
                return new ByteArrayInputStream(ResourceFiles.serve((String)a[0]));
            if (r.isInterface())
                return stub(r);
            return r.isPrimitive() && void.class != r ? Array.get(Array.newInstance(r, 1), 0) : null;
        });
    }
}
