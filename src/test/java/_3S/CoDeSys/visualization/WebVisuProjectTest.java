package _3S.CoDeSys.visualization;

import _3S.CoDeSys.WebVisu.ResourceFiles;
import static org.junit.jupiter.api.Assertions.*;

import _3S.CoDeSys.VisuGenerated.Assignments.VisuVariable;
import _3S.CoDeSys.VisuGenerated.GeneratedVisuInfo;
import _3S.CoDeSys.WebVisu.ConnectionSettings;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.online.RemoteFile;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.InputHolder;
import _3S.CoDeSys.elements.ValueHolder;
import _3S.CoDeSys.elements.VarKind;
import _3S.CoDeSys.elements.VisuElement;
import _3S.CoDeSys.elements.VisualContainer;
import app.core.ComponentId;
import app.text.Holder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;


import org.junit.jupiter.api.Test;

/**
 * The project model read from the stand-in's files in stubs/www (each X.cwv is served from the
 * plain X.cwv.xml, gzipped and encrypted the way ResourceLoader reads it).
 */
class WebVisuProjectTest
{
    private static final ComponentId PLC_VISU = new ComponentId("{6B0F3C2A-1D4E-4F5A-9B8C-7D6E5F4A3B21}");

    @Test
    void loadsProjectAndLooksVisualizationsUp() throws Exception
    {
        WebVisuProject project = load();
        assertEquals(50000, project.getVisualManager().getPaintSettings().getPaintBufferSize());
        assertEquals("PLC_VISU", project.getSpecialSetting("StartVisu"));

        VisualizationLookupImpl lookup = new VisualizationLookupImpl();
        Holder<Integer> ns = new Holder<Integer>(-1);
        Holder<ComponentId> guid = new Holder<ComponentId>(null);
        assertTrue(lookup.findVisualization("PLC_VISU", 0, ns, guid));
        assertEquals(PLC_VISU, guid.value);
        assertEquals("PLC_VISU", project.getRegistry().findByGuid(ns.value, PLC_VISU).getName());
        assertEquals("PLC_VISU", lookup.describeVisualization(ns.value, PLC_VISU, 0, null));
        // a library visualization is found and described with its namespace
        assertTrue(lookup.findVisualization("VisuDialogs.DLG_SETPOINT", 0, ns, guid));
        assertEquals("VisuDialogs.DLG_SETPOINT", lookup.describeVisualization(ns.value, guid.value, 0, null));
        assertFalse(lookup.findVisualization("NO_SUCH_VISU", 0, ns, guid));
    }

    @Test
    void bindsVisualizationAndWalksItsElements() throws Exception
    {
        load();
        ElementHandle visu = bind("PLC_VISU");
        assertEquals(800, visu.getSize().getWidth());
        assertEquals(600, visu.getSize().getHeight());
        assertEquals("PLC_VISU", visu.getNode().getName());

        VisualContainer elements = visu.getVisual();
        assertEquals(10, elements.getElementCount());
        ElementDescriptor text = elements.getElementAt(1);
        assertEquals("VisuElemText", text.getHelp());
        assertEquals(140, value(text, "m_StaticPosition.iTop"));
        assertEquals(300, value(text, "m_StaticPosition.iWidth"));
        assertEquals("<Var>PLC_PRG.sMessage</Var>", value(text, "m_TextVariable"));
        assertEquals(0, text.getEditor().getComponents().length);

        InputHolder click = elements.getElementAt(2).getEditor().getComponents()[0];
        assertEquals("ExecuteMouseClick", click.getMethodName());
        assertEquals("ToggleVarInputAction", click.getEvents()[0].getClass().getSimpleName());
    }

    @Test
    void substitutesInterfaceParametersAndReportsAMissingOne() throws Exception
    {
        load();
        VisualObject caller = (VisualObject)bind("PLC_VISU");
        VisualObject dialog = (VisualObject)bind("VisuDialogs.DLG_SETPOINT");
        ParameterSet parameters = new ParameterSet();
        parameters.setHandle(dialog);
        assertEquals(3, parameters.getParameterInfos(DialogMode.AsDeclaredInVisuFb).length);

        // the call passes pSetpoint only; the dialog also declares the input pLimit
        VisuManager call = new VisuManager();
        call.loadEntries(new GeneratedVisuInfo[] {
            new VisuVariable("pSetpoint", "<Var>PLC_PRG.iSetpoint</Var>", VarKind.InterfaceVarInput) });
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try
        {
            new VisuManager().convert(caller, dialog, call);
        }
        finally
        {
            System.setErr(stderr);
        }

        assertEquals(caller.resolveVariable("PLC_PRG.iSetpoint").getInfo(), dialog.resolveVariable("pSetpoint").getInfo());
        assertTrue(err.toString().contains("Name=\"PLIMIT\""), err.toString());
        // the dialog's local variable iEdit joins the call's entries, with no value
        GeneratedVisuInfo local = call.getEntries()[0];
        assertEquals("iEdit", local.getVisuName());
        assertNull(local.getVisuPath());
        assertEquals(VarKind.InterfaceVar, local.getVisuTarget());
    }

    private static WebVisuProject load()
    {
        WebVisuContext.loader = (RemoteFile)stub(RemoteFile.class);
        WebVisuContext.settings = (ConnectionSettings)stub(ConnectionSettings.class);
        WebVisuProject project = new WebVisuProject();
        WebVisuContext.renderer = project;
        project.loadProject("PLC_VISU");
        return project;
    }

    private static ElementHandle bind(String name)
    {
        Holder<Integer> ns = new Holder<Integer>(-1);
        Holder<ComponentId> guid = new Holder<ComponentId>(null);
        assertTrue(new VisualizationLookupImpl().findVisualization(name, 0, ns, guid));
        VisualizationBinder binder = new VisualizationBinder();
        binder.bindVisualization(ns.value, guid.value, null);
        return binder.getHandle();
    }

    private static Object value(ElementDescriptor element, String path)
    {
        for (VisuElement node : element.getTypeInfo().getNodes())
        {
            if (path.equals(node.getTypeName()))
                return ((ValueHolder)node).getValue();
        }
        return null;
    }

    /**
     * A controller that serves the stand-in's files and answers every other call with an empty
     * result (interfaces give such stubs again, so the monitor's login finds no reply).
     */
    private static Object stub(Class<?> type)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (m.getName().equals("openStream"))
                return ResourceFiles.served((String) a[0]);
            if (r.isInterface())
                return stub(r);
            return r.isPrimitive() && void.class != r ? Array.get(Array.newInstance(r, 1), 0) : null;
        });
    }

}
