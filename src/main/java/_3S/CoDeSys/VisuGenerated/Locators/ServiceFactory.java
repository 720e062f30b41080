package _3S.CoDeSys.VisuGenerated.Locators;

import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.types.SizedType;
import _3S.CoDeSys.core.types.ValueFormatter;
import _3S.CoDeSys.core.types.ValueVisitor;
import app.core.ComponentId;

/**
 * Service factory for creating typed service instances.
 * Provides access to value formatters, value visitors and typed text instances.
 */
public final class ServiceFactory {

	private static final ComponentId textGuid =
			new ComponentId("{C9E7FFDE-5522-4934-9541-0F91BFD25045}");
	private static final ComponentId visitorGuid =
			new ComponentId("{B94CC977-8EAD-4421-B029-6E2C909E54DA}");
	private static final ComponentId formatterGuid =
			new ComponentId("{3829D175-3BCE-4526-87C4-BB14FFDCFD03}");

	/**
	 * Create a text type with the specified type name.
	 */
	public static SizedType createText(String typeName) {
		// Each call creates a fresh instance and sets its type name before returning it.
		SizedType text = (SizedType) ComponentRegistry.getInstance().createByGuid(textGuid);
		text.setTypeName(typeName);
		return text;
	}

	/**
	 * Get the value formatter service.
	 */
	public static ValueFormatter getValueFormatter() {
		// No caching; each call creates a new formatter.
		return (ValueFormatter) ComponentRegistry.getInstance().createByGuid(formatterGuid);
	}

	/**
	 * Get the value visitor service.
	 */
	public static ValueVisitor getValueVisitor() {
		return (ValueVisitor) ComponentRegistry.getInstance().createByGuid(visitorGuid);
	}

	private ServiceFactory() {
		// Utility class - no instantiation
	}
}
