package _3S.CoDeSys.Session.Online;

import _3S.CoDeSys.ConvertedIECCode.IEnumValueLookup;
import _3S.CoDeSys.ConvertedIECCode.IEnumValueLookup2;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyAccess;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactoryExtensible;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactoryExtension;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext2;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.VisuGenerated.GeneratedAssemblyLoadingFailedException;
import _3S.CoDeSys.VisuGenerated.IGeneratedElementObjectFactory;
import _3S.CoDeSys.VisuGenerated.IGeneratedElementObjectFactory2;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IRequiredExternalMethods;
import _3S.CoDeSys.VisuGenerated.IVisuGeneratedAssemblyAccess;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuSettingsMgr;
import _3S.CoDeSys.VisuGenerated.IVisualizationStyle;
import _3S.CoDeSys.WebVisu.WebVisu;

import java.util.HashMap;

/**
 * Provides access to the generated visualization code, acting like an aggregator facade.
 * The generated code of each extension is kept under its own identifier and registered
 * with the main generated code.
 */
public class VisuExtensionHub
{
    /**
     * Created lazily by getInstance under the class lock; every caller shares one hub and
     * therefore one set of extension accesses.
     */
    private static VisuExtensionHub msInstance = null;
    /**
     * Taken from WebVisu.getExtensionList() once, when the singleton is built; may be null, which
     * every loop except initAccesses guards against.
     */
    private String[] extensionNames = null;
    /**
     * Keyed by the identifier form of each extension name, not the raw name, so every lookup must
     * pass the name through toIdentifier first.
     */
    private HashMap<String, Object> extensionInstances = null;
    private IGeneratedAssemblyAccess assemblyAccess = null;

    private VisuExtensionHub(String[] extensions)
    {
        this.extensionNames = extensions;
        this.extensionInstances = new HashMap<String, Object>();
    }

    /**
     * Converts any string into a valid identifier: only letters and digits are kept
     * and a leading digit gets an underscore prefix.
     */
    private String toIdentifier(String sInput)
    {
        // Returned unchanged when the input is empty, so an empty name stays an empty key.
        String sIdentifier = sInput;

        StringBuilder strBuilder = new StringBuilder(32);
        char[] arrChars = sInput.toCharArray();
        if (null != arrChars && 0 < arrChars.length)
        {
            for (int i = 0; i < arrChars.length; i++)
            {
                // Character.isLetter and isDigit accept any Unicode letter or digit, not just
                // ASCII; spaces, dots, dashes and underscores are dropped.
                if (Character.isLetter(arrChars[i]) || Character.isDigit(arrChars[i]))
                {
                    strBuilder.append(arrChars[i]);
                }
            }

            sIdentifier = strBuilder.toString();
            // For example "3D-View" becomes "3DView" and then "_3DView"; a name made only of
            // punctuation yields an empty identifier.
            if (0 < sIdentifier.length() && Character.isDigit(sIdentifier.charAt(0)))
                sIdentifier = "_" + sIdentifier;
        }
        return sIdentifier;
    }

    /**
     * Creates the visualization instance and registers the global contexts of the extensions with it.
     *
     * @param settingsMgr the visualization settings
     * @param extMethods the visualization external method implementations
     * @param onlineMgr the online manager of the visualization
     * @param style the visualization style
     */
    public final IGeneratedVisualizationInstance createVisualizationInstance(
            IVisuSettingsMgr settingsMgr,
            IRequiredExternalMethods extMethods,
            IVisuOnlineManager onlineMgr, IVisualizationStyle style)
    {
        // Checked before getAccess so that a bad argument fails without creating the generated
        // assemblies; style is not checked and may be null.
        if (null == settingsMgr)
        {
            throw new NullPointerException("settingsMgr");
        }
        if (null == extMethods)
        {
            throw new NullPointerException("externalMethods");
        }
        if (null == onlineMgr)
        {
            throw new NullPointerException("onlineManager");
        }

        // create the main visualization instance
        IVisuGeneratedAssemblyAccess registry = (IVisuGeneratedAssemblyAccess)getAccess();
        // The key strings are the parameter names the generated code looks up, so they must match
        // exactly.
        HashMap<String, Object> pars = new HashMap<String, Object>();
        pars.put("VisuSettingsMgr", settingsMgr);
        pars.put("RequiredExternalMethods", extMethods);
        pars.put("OnlineManager", onlineMgr);
        pars.put("VisuStyles", style);
        IGeneratedVisualizationInstance vis = registry.CreateVisualizationInstance(pars);

        // If there are extensions, you need to put the extension code into the global context of this
        // main application.
        if (null != this.extensionNames && vis.getGlobalContext() instanceof IGlobalContext2)
        {
            IGeneratedAssemblyObjectFactoryExtension extFactory = null;

            // add the extension instances to the main global context
            IGlobalContext2 gc = (IGlobalContext2)vis.getGlobalContext();
            for (int i = 0; i < this.extensionNames.length; i++)
            {
                // getAccess above already ran initAccesses, so every extension has an entry here
                // unless the registry returned null for it.
                IGeneratedAssemblyAccess extAccess = (IGeneratedAssemblyAccess)this.extensionInstances.get(this.toIdentifier(this.extensionNames[i]));
                if (extAccess.getObjectFactory() instanceof IGeneratedAssemblyObjectFactoryExtension)
                {
                    extFactory = (IGeneratedAssemblyObjectFactoryExtension)extAccess.getObjectFactory();
                    // Each extension context is created from the main global context and
                    // registered under the same identifier used as the map key.
                    gc.AddExtensionInstance(this.toIdentifier(this.extensionNames[i]), extFactory.CreateGlobalContext(vis.getGlobalContext()));
                }
            }
        }

        return vis;
    }

    /**
     * Returns the object factory of the generated code with the object factories of the extensions added.
     */
    public final IGeneratedAssemblyObjectFactory getObjectFactory2()
    {
        // getAccess creates and caches the main access and all extension accesses on first use.
        IGeneratedAssemblyObjectFactory factory = this.getAccess().getObjectFactory();

        // if there are extensions, then we need to add them to the object factory
        if (null != this.extensionNames && factory instanceof IGeneratedAssemblyObjectFactoryExtensible)
        {
            IGeneratedAssemblyAccess extAccess = null;
            for(int i = 0; i < this.extensionNames.length; i++)
            {
                // Applying toIdentifier twice gives the same result as once, since the output
                // holds only letters, digits and a leading underscore.
                extAccess = (IGeneratedAssemblyAccess)this.extensionInstances.get(this.toIdentifier(this.toIdentifier(this.extensionNames[i])));
                ((IGeneratedAssemblyObjectFactoryExtensible)factory).AddExtensionInstance(this.toIdentifier(this.toIdentifier(this.extensionNames[i])), extAccess.getObjectFactory());
            }
        }

        return factory;
    }

    /**
     * Returns the element factory of the generated code with the element factories of the extensions added.
     */
    public final IGeneratedElementObjectFactory getElementFactory2()
    {
        // The cast assumes the main generated assembly is a visualization assembly.
        IVisuGeneratedAssemblyAccess access = (IVisuGeneratedAssemblyAccess)this.getAccess();
        IGeneratedElementObjectFactory elemFactory = access.getElementFactory();

        // if there are extensions, then we need to add them to the element factory which is the generic one for all extensions
        if (null != this.extensionNames && elemFactory instanceof IGeneratedElementObjectFactory2)
        {
            IGeneratedAssemblyAccess extAccess = null;
            for(int i = 0; i < this.extensionNames.length; i++)
            {
                // Every extension access is cast to IVisuGeneratedAssemblyAccess, so each
                // extension must expose an element factory.
                extAccess = (IGeneratedAssemblyAccess)this.extensionInstances.get(this.toIdentifier(this.extensionNames[i]));
                ((IGeneratedElementObjectFactory2)elemFactory).AddExtensionInstance(this.toIdentifier(this.extensionNames[i]), ((IVisuGeneratedAssemblyAccess)extAccess).getElementFactory());
            }
        }

        return elemFactory;
    }

    /**
     * Returns the enumeration value lookup object with the lookups of the extensions added.
     */
    public final IEnumValueLookup getEnumValueLookup2()
    {
        IGeneratedAssemblyAccess access = this.getAccess();
        IEnumValueLookup lookup = access.getEnumValueLookup();

        // if there are extensions, then we need to add them to the enumeration value lookup
        if (null != this.extensionNames && lookup instanceof IEnumValueLookup2)
        {
            IGeneratedAssemblyAccess extAccess = null;
            for(int i = 0; i < this.extensionNames.length; i++)
            {
                extAccess = (IGeneratedAssemblyAccess)this.extensionInstances.get(this.toIdentifier(this.extensionNames[i]));
                ((IEnumValueLookup2)lookup).AddExtensionInstance(this.toIdentifier(this.extensionNames[i]), extAccess.getEnumValueLookup());
            }
        }

        return lookup;
    }

    // Not supported.
    public final IGeneratedVisualizationInstance createVisualizationInstanceByName(String name, String visuId)
    {
        // Throws on every call, regardless of the arguments.
        throw new RuntimeException("Not implemented: VisualizationGeneratedAccess.CreateVisualizationInstance(String, String)");
    }    


    public static VisuExtensionHub getInstance()
    {
        // The lock makes sure only one hub is built when several threads call this first.
        synchronized (VisuExtensionHub.class)
        {
            if (null == msInstance)
            {
                msInstance = new VisuExtensionHub(WebVisu.getExtensionList());
            }

            return msInstance;
        }
    }

    /**
     * Synchronized so that concurrent first calls on the shared hub create the accesses only once.
     */
    private synchronized IGeneratedAssemblyAccess getAccess()
    {
        // Once set, the cached access is reused and extensions are not loaded again.
        if (null != this.assemblyAccess)
            return this.assemblyAccess;

        IGeneratedAssemblyAccess access =
                (IGeneratedAssemblyAccess)ComponentRegistry.getInstance()
                        .createInstance("_3s.codesys.visugenerated.AssemblyAccess");
        if (null == access)
            throw new GeneratedAssemblyLoadingFailedException("_3s.codesys.visugenerated.AssemblyAccess", "the generated code was not found");
        // Assigned before initAccesses, which asserts the field is set.
        this.assemblyAccess = access;

        this.initAccesses();

        return access;
    }

    private void initAccesses()
    {
        assert this.assemblyAccess != null;

        IGeneratedAssemblyAccess access = null;
        // Dereferences extensionNames without a null check, unlike the public methods.
        for (int i = 0; i < this.extensionNames.length; i++)
        {
            access = (IGeneratedAssemblyAccess)this.extensionInstances.get(this.toIdentifier(this.extensionNames[i]));
            if (null == access)
            {
                // The component name is the main assembly name with the extension identifier
                // appended, e.g. "...AssemblyAccess" + "_3DView".
                access =
                        (IGeneratedAssemblyAccess)ComponentRegistry.getInstance()
                                .createInstance("_3s.codesys.visugenerated.AssemblyAccess" + this.toIdentifier(this.extensionNames[i]));
                if (null == access)
                    throw new GeneratedAssemblyLoadingFailedException("_3s.codesys.visugenerated.AssemblyAccess" + this.toIdentifier(this.extensionNames[i]), "the generated code was not found");
                this.extensionInstances.put(this.toIdentifier(this.extensionNames[i]), access);
            }
        }
    }

}
