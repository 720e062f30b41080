package _3S.CoDeSys.core.components;

import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import app.core.ComponentId;

import java.util.Hashtable;

/**
 * The project's service locator. A built-in table maps each component GUID or service key to the
 * name of the class that implements it; the class is loaded by name when first asked for.
 * Keys are matched ignoring case, since callers spell the hex digits of GUIDs in either case.
 * Unknown keys give null, which is what the callers that can meet them test for.
 */
public final class ComponentRegistry
{
	static private ComponentRegistry instance;

	/**
	 * Key (upper case) to implementing class name.
	 */
	private final Hashtable<String, String> classNames = new Hashtable<String, String>();

	/**
	 * One shared instance per key, created on the first getSystemInstance call.
	 */
	private final Hashtable<String, Object> systemInstances = new Hashtable<String, Object>();

	/**
	 * Objects handed in through registerObject.
	 */
	private final Hashtable<ComponentId, Object> objects = new Hashtable<ComponentId, Object>();

	static public synchronized ComponentRegistry getInstance()
	{
		if (null == instance)
			instance = new ComponentRegistry();
		return instance;
	}

	private ComponentRegistry()
	{
		// services looked up by key
		add("_3S.CoDeSys.C.I", "_3S.CoDeSys.expressions.XmlExpressionParser");
		add("_3S.CoDeSys.A.B.U", "_3S.CoDeSys.core.online.WatchManager");
		add("_3S.CoDeSys.VisuGenerated.IConvert", "_3S.CoDeSys.core.types.DefaultConvert");
		add("_3S.CoDeSys.VisuGenerated.GA", "_3S.CoDeSys.VisuGenerated.language.LanguageManager");
		add("_3S.CoDeSys.VisuGenerated.IVisuMessageManager", "_3S.CoDeSys.VisuGenerated.messages.MessageManager");

		// values, literals and types
		add("{333FB7F5-6BBE-4123-9B25-9549E0E75D17}", "_3S.CoDeSys.core.types.DefaultConversionFunctions");
		add("{3829D175-3BCE-4526-87C4-BB14FFDCFD03}", "_3S.CoDeSys.core.types.DefaultValueFormatter");
		add("{B94CC977-8EAD-4421-B029-6E2C909E54DA}", "_3S.CoDeSys.core.types.LiteralParser");
		add("{C9E7FFDE-5522-4934-9541-0F91BFD25045}", "_3S.CoDeSys.core.types.NamedTypeReference");

		// element nodes and the element builder
		add("{E8C08507-531D-4659-96E6-BB46C8E8AD81}", "_3S.CoDeSys.VisuGenerated.Elements.Adapters.GenericObjectFactory");
		add("{FA678BD1-F67D-4017-91E2-E656A584EC72}", "_3S.CoDeSys.VisuGenerated.Elements.Adapters.ElementInstanceFactory");
		add("{2D9B075C-3559-46f3-A808-85B34D288459}", "_3S.CoDeSys.VisuGenerated.runtime.VisualisationFactory");
		add("{3E641C15-AD94-4728-B784-C6D02FB6A5ED}", "_3S.CoDeSys.VisuGenerated.Assignments.VisuVariable");
		add("{D6845C7C-3068-4761-BB51-E53B068F3BE0}", "_3S.CoDeSys.visualization.VisuManager");
		add("{D9254C7E-C67E-4379-84C9-F108B530B39C}", "_3S.CoDeSys.VisuGenerated.context.VisualizationContext");
		add("{F664C967-BA97-4596-A657-6E7E9559FF15}", "_3S.CoDeSys.VisuGenerated.Assignments.AssignmentBase");
		add("{128A5630-15DB-4718-9CE2-2D4DD7120BA8}", "_3S.CoDeSys.VisuGenerated.Assignments.ManagedAssignment");
		add("{B7F29C4F-D383-4202-A8F4-FC8DED75FC9A}", "_3S.CoDeSys.VisuGenerated.Assignments.ErrorAssignment");

		// visualization services
		add("{4D3FDB8F-AB50-4c35-9D3A-D4BB9BB9A628}", "_3S.CoDeSys.visualization.VisualManagerHandler");
		add("{67EAB42D-DE50-4124-9CAC-CDF1E1765924}", "_3S.CoDeSys.visualization.VisualizationBinder");
		add("{A7420CE9-92D6-4820-9FFB-7546130B34A7}", "_3S.CoDeSys.elements.ElementBuilder");
		add("{45B724B3-D433-4D3D-BD0D-71042292ED0B}", "_3S.CoDeSys.visualization.ParameterSet");
		add("{9396B9A4-7FBE-41C6-A8AA-ACA7F0FDC04F}", "_3S.CoDeSys.visualization.NoOpListener");
		add("{E45135BE-7B83-4d53-99D7-9685403410C6}", "_3S.CoDeSys.visualization.VisualizationLookupImpl");
		add("{876460A4-9BF4-4183-8522-465ACAD3BC37}", "_3S.CoDeSys.textlist.TextTableProvider");
		add("{E4CFE700-B8C8-4436-8E84-4B2681441747}", "_3S.CoDeSys.visualization.DepthSearchAlgorithm");
		add("{F321F4AB-798E-45b7-9812-0739A4BE85CC}", "_3S.CoDeSys.core.logging.ConsoleLogger");
		add("{D6BC57C4-08CE-4564-A14B-9E23C2C325C8}", "_3S.CoDeSys.VisuGenerated.online.variables.LocalExpressionVariable");
		add("{2AC1BA18-BE6C-4715-BF81-FF53F692A52B}", "_3S.CoDeSys.VisuGenerated.online.variables.LocalExpressionValue");
		add("{2BDFE745-0800-4580-BB8F-5058A3C4F704}", "_3S.CoDeSys.VisuGenerated.online.variables.OnlineExpressionVariable");
		add("{B21F9FC6-75D3-4223-A129-B304C6F3E6B8}", "_3S.CoDeSys.VisuGenerated.online.variables.ErrorVariable");
		add("{3F79F71D-25B7-4502-8BF2-D176EB3167B9}", "_3S.CoDeSys.core.online.WebVisuVersionProvider");
		add("{9FA073FA-1519-4c3e-9695-624712FC4C88}", "_3S.CoDeSys.VisuGenerated.Locators.ImagePoolService");

		// element extensions (ServiceLocators); mapped by the type each lookup casts to
		add("{AEB31D26-0885-4732-B22B-8A700E111015}", "_3S.CoDeSys.alarmtable.AlarmTableClient");
		add("{7BCD4C55-FDB9-4143-8DC7-7E77FF1F8352}", "_3S.CoDeSys.element.config.AlarmTableConfig");
		add("{B51654B2-DC08-4012-B5C8-411A6279ED9A}", "_3S.CoDeSys.elements.ExpressionCollector");
		add("{7BCF1132-711F-4482-B2EE-8362AFE0CA49}", "_3S.CoDeSys.element.config.ColumnTableConfig");
		add("{33A9F00F-4C4B-40f8-A4D1-8F3BEBD53D88}", "_3S.CoDeSys.element.config.TraceObjectResolver");
		add("{E18B8A7C-A226-4818-8776-C974A197E1D0}", "_3S.CoDeSys.plotlib.PlotLibrary");
		add("{D533FF5C-8CCA-4962-8368-B37DFDA6E111}", "_3S.CoDeSys.alarm.DefaultAlarmResolver");

		// Still unmapped, no implementing class in the tree:
		// "_3s.codesys.visugenerated.AssemblyAccess..." (generated code, not available).
	}

	private void add(String key, String className)
	{
		this.classNames.put(key.toUpperCase(), className);
	}

	/**
	 * Creates a new instance of the class registered for the key, or null if the key is unknown.
	 */
	private Object create(String key)
	{
		String className = this.classNames.get(key.toUpperCase());
		if (null == className)
			return null;
		return newInstance(className);
	}

	private Object newInstance(String className)
	{
		Object result = null;
		try
		{
			result = Class.forName(className).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			ExceptionReporter.report(e);
		}
		return result;
	}

	/**
	 * Creates a new instance of the component with the given GUID.
	 */
	public Object createByGuid(ComponentId id)
	{
		return create(id.toString());
	}

	public Object createInstance(ComponentId id)
	{
		return create(id.toString());
	}

	/**
	 * Creates a new instance for a registered key; a name that is not registered is taken as a
	 * class name (complex element calls name their class this way), and null is returned if no
	 * such class exists or it cannot be instantiated.
	 */
	public Object createInstance(String name)
	{
		Object result = create(name);
		if (null == result)
		{
			try
			{
				result = Class.forName(name).getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException | LinkageError e)
			{
				result = null;
			}
		}
		return result;
	}

	public Object createInstanceByName(String name)
	{
		return createInstance(name);
	}

	/**
	 * Returns the one shared instance for the key, creating it on the first call; null for an
	 * unknown key.
	 */
	public synchronized Object getSystemInstance(String name)
	{
		String key = name.toUpperCase();
		Object result = this.systemInstances.get(key);
		if (null == result)
		{
			result = create(name);
			if (null != result)
				this.systemInstances.put(key, result);
		}
		return result;
	}

	/**
	 * Stores an existing object under its id, replacing any earlier one.
	 */
	public void registerObject(ComponentId id, Object object)
	{
		this.objects.put(id, object);
	}

	/**
	 * Returns the object registered under the id, or null.
	 */
	public Object getObject(ComponentId id)
	{
		return this.objects.get(id);
	}
}
