/*
 * STAND-IN for the generated visualization code.
 *
 * In Client mode (WEBVISUTYPE=Client) the client runs code that the development tool generates
 * from the controller's project and that is loaded by name ("_3s.codesys.visugenerated.
 * AssemblyAccess", see Session/Online/VisuExtensionHub). That code is not available here, so this
 * folder holds a plain replacement for the stand-in project of stubs/www: it implements the
 * generated-code interfaces the client calls, creates the elements of its visualizations (rectangle,
 * text, lamp, button, frame and the complex table, alarm table, trace, alarm banner, array and
 * table-of-an-array elements), and on each cyclic call asks the client's runtime
 * (VisualisationFactory) for the visualization, lets it handle the posted events and paint, and
 * returns the paint records. Its visualization manager (VisuManager)
 * switches the visualization shown and opens dialogs over it, as the input actions ask. It does the
 * generated code's part and no more.
 */
package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IEnumValueLookup;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyAccess;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.VisuGenerated.IGeneratedElementObjectFactory;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IVisuGeneratedAssemblyAccess;

import java.util.HashMap;

/**
 * Entry point of the generated code: its factories and the creation of the visualization instance.
 */
public final class AssemblyAccess implements IGeneratedAssemblyAccess, IVisuGeneratedAssemblyAccess
{
    private final ObjectFactory objectFactory = new ObjectFactory();
    private final ElementFactory elementFactory = new ElementFactory();
    private final EnumLookup enumLookup = new EnumLookup();

    @Override
    public IGeneratedAssemblyObjectFactory getObjectFactory()
    {
        return objectFactory;
    }

    @Override
    public IEnumValueLookup getEnumValueLookup()
    {
        return enumLookup;
    }

    @Override
    public IGeneratedElementObjectFactory getElementFactory()
    {
        return elementFactory;
    }

    /**
     * The parameters are the ones VisuExtensionHub passes: VisuSettingsMgr, RequiredExternalMethods,
     * OnlineManager and VisuStyles (the style may be null).
     */
    @Override
    public IGeneratedVisualizationInstance CreateVisualizationInstance(HashMap<String, Object> parameters)
    {
        return new VisualizationInstance(parameters, this);
    }
}
