/*
 * Hands out visualization services from the ComponentRegistry without caching anything, so each
 * getter goes back to the registry on every call and callers that need one object across calls
 * must keep it themselves. Most getters call createByGuid with one fixed id and cast the result,
 * which throws ClassCastException if the registry returns another type. getExpressionCreator looks
 * up a system instance by name instead, getParameterSource builds on getParameterService, and
 * getLogMessage does no lookup.
 */
package _3S.CoDeSys.VisuGenerated.Locators;

import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.logging.LogMessage;
import _3S.CoDeSys.expressions.ExpressionCreator;
import _3S.CoDeSys.VisuGenerated.Locators.VisuService;
import _3S.CoDeSys.visualization.ParameterOwner;
import _3S.CoDeSys.visualization.ParameterSource;
import _3S.CoDeSys.visualization.ValueSetter;
import _3S.CoDeSys.visualization.VisualizationBinding;
import _3S.CoDeSys.visualization.VisualizationLookup;
import _3S.CoDeSys.VisuGenerated.InputActionBuilder;
import _3S.CoDeSys.VisuGenerated.InputActionFactory;
import _3S.CoDeSys.VisuGenerated.VisuElementArrayFactory;
import _3S.CoDeSys.VisuGenerated.VisuEventSink;
import _3S.CoDeSys.VisuGenerated.VisuOnlineAccess;
import app.core.ComponentId;

/**
 * Static accessors for visualization services. Each call creates the
 * service through the ComponentRegistry by its GUID.
 */
public final class ServiceRegistry {

	/**
	 * Each id selects one component for createByGuid and must match the id the registry has for
	 * that component; ids and createByGuid getters pair up one to one.
	 */
	private static final ComponentId bindingGuid =
			new ComponentId("{67EAB42D-DE50-4124-9CAC-CDF1E1765924}");
	private static final ComponentId inputActionBuilderGuid =
			new ComponentId("{A7420CE9-92D6-4820-9FFB-7546130B34A7}");
	private static final ComponentId lookupGuid =
			new ComponentId("{E45135BE-7B83-4d53-99D7-9685403410C6}");
	private static final ComponentId visuServiceGuid =
			new ComponentId("{9FA073FA-1519-4c3e-9695-624712FC4C88}");
	private static final ComponentId elementArrayFactoryGuid =
			new ComponentId("{876460A4-9BF4-4183-8522-465ACAD3BC37}");
	private static final ComponentId valueSetterGuid =
			new ComponentId("{9396B9A4-7FBE-41C6-A8AA-ACA7F0FDC04F}");
	private static final ComponentId parameterServiceGuid =
			new ComponentId("{45B724B3-D433-4D3D-BD0D-71042292ED0B}");
	private static final ComponentId onlineAccessGuid =
			new ComponentId("{D6845C7C-3068-4761-BB51-E53B068F3BE0}");
	private static final ComponentId eventSinkGuid =
			new ComponentId("{E4CFE700-B8C8-4436-8E84-4B2681441747}");
	private static final ComponentId inputActionFactoryGuid =
			new ComponentId("{B51654B2-DC08-4012-B5C8-411A6279ED9A}");

	/**
	 * Each GUID-based getter follows this pattern of registry call then cast; if the registry
	 * returns null, the cast passes it through and the getter returns null.
	 */
	public static VisualizationBinding getVisualizationBinding() {
		return (VisualizationBinding) ComponentRegistry.getInstance().createByGuid(bindingGuid);
	}

	public static InputActionBuilder getInputActionBuilder() {
		return (InputActionBuilder) ComponentRegistry.getInstance().createByGuid(inputActionBuilderGuid);
	}

	public static ParameterOwner getParameterService() {
		return (ParameterOwner) ComponentRegistry.getInstance().createByGuid(parameterServiceGuid);
	}

	public static ParameterSource getParameterSource() {
		ParameterOwner service = getParameterService();
		// Returns the parameter service only if the same object also implements ParameterSource,
		// else null, so a missing ParameterSource interface gives null rather than a
		// ClassCastException; each call asks the registry anew.
		return (ParameterSource) (service instanceof ParameterSource ? service : null);
	}

	public static ValueSetter getValueSetter() {
		return (ValueSetter) ComponentRegistry.getInstance().createByGuid(valueSetterGuid);
	}

	public static ExpressionCreator getExpressionCreator() {
		// Uses the same system-instance name as AssignmentFactory but casts only to
		// ExpressionCreator and keeps nothing, whereas AssignmentFactory stores its result.
		return (ExpressionCreator) ComponentRegistry.getInstance()
				.getSystemInstance("_3S.CoDeSys.C.I");
	}

	public static LogMessage getLogMessage() {
		// Not provided by this registry; always null.
		return null;
	}

	public static VisualizationLookup getVisualizationLookup() {
		return (VisualizationLookup) ComponentRegistry.getInstance().createByGuid(lookupGuid);
	}

	public static VisuService getVisuService() {
		return (VisuService) ComponentRegistry.getInstance().createByGuid(visuServiceGuid);
	}

	public static VisuOnlineAccess getVisuOnlineAccess() {
		return (VisuOnlineAccess) ComponentRegistry.getInstance().createByGuid(onlineAccessGuid);
	}

	public static VisuElementArrayFactory getVisuElementArrayFactory() {
		return (VisuElementArrayFactory) ComponentRegistry.getInstance().createByGuid(elementArrayFactoryGuid);
	}

	public static VisuEventSink getVisuEventSink() {
		return (VisuEventSink) ComponentRegistry.getInstance().createByGuid(eventSinkGuid);
	}

	public static InputActionFactory getInputActionFactory() {
		return (InputActionFactory) ComponentRegistry.getInstance().createByGuid(inputActionFactoryGuid);
	}

	private ServiceRegistry() {
		// Utility class - no instantiation
	}
}
