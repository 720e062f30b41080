/*
 * Supplies the warning and error texts of this package as static methods, grouped by the general,
 * trace and alarm table code that uses them. Several texts are format patterns with positional
 * placeholders such as %1$s, so callers pass them to String.format with arguments in that order.
 * The alarm banner, for example, formats unknownFilterCriterionValue with its filter criterion.
 * The rest are returned as fixed text.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions;

public class ErrorMessages
{
	// general
	public static String complexElementVariableMismatch()
	{
		// %1$s fills the variable slot and %2$s the type slot of the text, so callers pass them in
		// that order.
		return "IComplexElementCall implementation: Variable <%1$s> is no %2$s.";
	}
	
	public static String tableMissingVisuData()
	{
		return "An instance of IVisualizationData3 is necessary for using the table element";
	}

	public static String traceCannotBeDisplayed()
	{
		return "Trace cannot be displayed. Probably either too many variables configured or trace buffer size too large";
	}

	public static String traceObjectNotExisting()
	{
		return "Configured Trace object is not existing";
	}

	public static String invalidObjectConfigured()
	{
		return "Invalid object configured";
	}

	// trace
	public static String traceLibraryVersionTooOld()
	{
		return "Please use the version 3.4.0.0 or newer of library VisuElemTrace";
	}
	
	public static String assemblyFactoryNotTraceFactory() 
	{
		return "AssemblyObjectFactory is no IGeneratedTraceAssemblyObjectFactory";
	}

	public static String elementNotGetterProvider()
	{
		return "pVisElement is no IGenericGetterProvider";
	}

	public static String elementNotSetterProvider()
	{
		return "pVisElement is no IGenericSetterProvider";
	}

	public static String plotLibNotFbPlotLib()
	{
		return "m_plotLib is no IVisu_FbPlotLib";
	}
	
	public static String assemblyFactoryNotVisuFactory()
	{
		return "AssemblyObjectFactory is no IVisuGeneratedAssemblyObjectFactory";
	}
	
	public static String globalContextNotAccess()
	{
		return "globalContext parameter is no IVisuGlobalContextAccess";
	}

	public static String globalContextNotTraceAccess() 
	{
		return "globalContext parameter is no IVisuGlobalContextTraceAccess";
	}

	public static String noTraceConfigured() 
	{
		return "No trace configured";
	}

	public static String traceElementInstanceMissing() 
	{
		return "Unable to retrieve VisualElement instance for trace element";
	}

	public static String unknownDrawspaceName() 
	{
		return "Unknown drawspace name";
	}

	public static String traceVariableNotFound() 
	{
		// Takes the trace variable name as its only argument.
		return "The trace variable '%1$s' could not be found.";
	}

	public static String tableUnknownCallValue()
	{
		// Both call-value texts take the name of the setting first and its unrecognised value
		// second; they differ only in the class named in the prefix.
		return "TableComplexElementCall: Call of ElementCall with unknown <%1$s> value <%2$s>";
	}

	public static String unknownMessageText()
	{
		// Has no placeholder and needs no formatting.
		return "(unable to determine message text)";
	}

	// AlarmTable
	public static String alarmInvalidMessagePlaceholder() 
	{
		// Takes the alarm first and its alarm group second.
		return "Alarm <%1$s> of alarm group <%2$s> contains invalid usage of MESSAGE placeholder in message text";
	}

	public static String alarmManagerToolkitMissing() 
	{
		return "Plugin AlarmConfigurationObjects is missing, resp. doesn't contain IAlarmManagerToolkit implementation";
	}

	public static String textListNotFound() 
	{
		// Takes the alarm group as its only argument.
		return "Textlist for alarm group %1$s not found";
	}

	public static String noTransparentColor() 
	{
		return "No transparent color defined";
	}

	public static String alarmTableUnknownCallValue() 
	{
		return "AlarmTableComplexElementCall: Call of ElementCall with unknown <%1$s> value <%2$s>";
	}

	public static String alarmClassForIdNotFound() 
	{
		return "Alarm class for alarm with ID <%1$s> not found.";
	}

	public static String unknownFilterCriterionValue() 
	{
		// Formatted with the short filter criterion, which %s renders as its decimal value.
		return "Unknown filter criterion value <%1$s>.";
	}

	public static String alarmClassNotFound() 
	{
		return "Alarm class <%1$s> not found.";
	}

	public static String alarmGroupNotFound() 
	{
		return "Alarm group <%1$s> not found.";
	}
}
