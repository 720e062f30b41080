package _3S.CoDeSys.VisuElementImplementationExtensions.Services;

import _3S.CoDeSys.expressions.ExpressionCreator;
import _3S.CoDeSys.alarm.AlarmResolver;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.elements.ElementEditor;
import _3S.CoDeSys.elements.ElementHolder;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmManagerServiceClient2;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceObjectFactory;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceSettings;
import app.core.ComponentId;

/**
 * This class locates the services needed by this package aside from the assembly object factory.
 */
public final class ServiceLocators
{
	/**
	 * Each getter below casts the created component to a fixed interface, so the pairing of ID and
	 * return type must stay consistent. Note that several getters use an ID whose field name
	 * refers to a different service.
	 */
	private static final ComponentId alarmManagerClientGuid = new ComponentId("{7BCF1132-711F-4482-B2EE-8362AFE0CA49}");
	private static final ComponentId traceFactoryGuid = new ComponentId("{33A9F00F-4C4B-40f8-A4D1-8F3BEBD53D88}");
	private static final ComponentId convertedCodeGuid = new ComponentId("{7BCD4C55-FDB9-4143-8DC7-7E77FF1F8352}");
	private static final ComponentId elementCallGuid = new ComponentId("{D533FF5C-8CCA-4962-8368-B37DFDA6E111}");
	private static final ComponentId traceServiceGuid = new ComponentId("{E18B8A7C-A226-4818-8776-C974A197E1D0}");
	private static final ComponentId visuLibraryGuid = new ComponentId("{AEB31D26-0885-4732-B22B-8A700E111015}");

	/**
	 * Loads the Service to communicate with the Alarm Manager
	 * @return The AlarmManagerClient
	 */
	public static IAlarmManagerServiceClient2 getAlarmManagerClient()
	{
		// This is looked up with visuLibraryGuid, not alarmManagerClientGuid.
		return (IAlarmManagerServiceClient2)ComponentRegistry.getInstance().createByGuid(ServiceLocators.visuLibraryGuid);	
	}
	
	/**
	 * Gets the service that allows to deal with visualisation elements
	 * @return The service
	 */
	public static ElementEditor getVisuElementService()
	{
		// This is looked up with alarmManagerClientGuid.
		return (ElementEditor)ComponentRegistry.getInstance().createByGuid(ServiceLocators.alarmManagerClientGuid);
	}
	
	/**
	 * Gets the service that can create a trace object
	 * @return The service instance
	 */
	public static TraceObjectFactory getTraceFactory()
	{
		return (TraceObjectFactory)ComponentRegistry.getInstance().createByGuid(ServiceLocators.traceFactoryGuid);
	}
	
	/** Gets the trace service instance
	 * @return The trace service instance
	 */
	public static TraceSettings getTraceService()
	{
		return (TraceSettings)ComponentRegistry.getInstance().createByGuid(ServiceLocators.traceServiceGuid);
	}
	
	/**
	 * Gets the converted code service, looked up by its class name
	 * @return The service instance
	 */
	public static ExpressionCreator getConvertedCodeService()
	{
		// This is the only service looked up by class name instead of by ComponentId.
		return (ExpressionCreator)ComponentRegistry.getInstance().getSystemInstance("_3S.CoDeSys.C.I");
	}
	
	/**
	 * Gets the Visu Library, so that types can be resolved 
	 * @return The object with which type information can be requested
	 */
	public static ElementHolder getVisuLibrary()
	{
		// This is looked up with convertedCodeGuid.
		return (ElementHolder)ComponentRegistry.getInstance().createByGuid(ServiceLocators.convertedCodeGuid);
	}

	/**
	 * Gets the service that handles element resolving
	 * @return The service
	 */
	public static AlarmResolver getElementCallService()
	{
		return (AlarmResolver)ComponentRegistry.getInstance().createByGuid(ServiceLocators.elementCallGuid);
	}

	/**
	 * The class only holds static lookups, so it is never instantiated.
	 */
	private ServiceLocators(){ }
}
