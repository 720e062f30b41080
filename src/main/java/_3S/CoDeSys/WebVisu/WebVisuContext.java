package _3S.CoDeSys.WebVisu;

import _3S.CoDeSys.core.online.RemoteFile;

/**
 * Static holders shared across the package; each field stays null until assigned, and
 * ResourceLoader reads loader directly.
 */
public final class WebVisuContext
{
	/**
	 * This is the loader of the webvisu data file.
	 */
	public static RemoteFile loader;

	/**
	 * Holds the shared Updatable instance.
	 */
	public static Updatable renderer;

	/**
	 * This is the component which resolves the current values of variables.
	 */
	public static VariableAccess lookup;

	/**
	 * This is the object which has the connection settings.
	 */
	public static ConnectionSettings settings;

	/**
	 * Console for displaying information/tracing about requests.
	 */
	public static TraceSink traceSink;

	/**
	 * Delegate for dispatching an action.
	 */
	public static Dispatcher sink;

	/**
	 * Holder of an int value.
	 */
	public static IntHolder valueHolder;

	/**
	 * Script host object.
	 */
	public static ScriptHost scriptHost;
}
