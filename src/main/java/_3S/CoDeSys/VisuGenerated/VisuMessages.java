/*
 * Supplies fixed English message texts, each through its own static method that returns a literal.
 * Placeholders use java.util.Formatter positional syntax from %1$s to %3$s, and the position
 * number, not the place in the sentence, decides which argument fills it. Formatting with fewer
 * arguments than the highest position throws MissingFormatArgumentException, while extra arguments
 * are ignored.
 */
package _3S.CoDeSys.VisuGenerated;

public class VisuMessages
{
	public static String activationFailedMessage()
	{
		return "Activating update expressions failed";
	}

	/**
	 * One placeholder, shown in angle brackets. For example,
	 * String.format(unsupportedElementMessage(), "Button") gives "Visualisation Element <Button>
	 * is not supported by the integrated visualisation".
	 */
	public static String unsupportedElementMessage()
	{
		return "Visualisation Element <%1$s> is not supported by the integrated visualisation";
	}

	/**
	 * Two placeholders joined by a dot. For example, the arguments ("Color", "Red") produce
	 * "Color.Red" in the text.
	 */
	public static String effectiveEnumValueMessage()
	{
		return "Unable to query the effective value of enumeration value %1$s.%2$s";
	}

	public static String undeterminedTypeMessage()
	{
		return "It was not possible to determine the type of the expression <%1$s>";
	}

	public static String frameInterfaceMismatchMessage()
	{
		return "The interface of the referenced visualization <%1$s> does not match the current configuration. Please do an update of the frame references in the current visualization.";
	}

	/**
	 * The first argument appears inside double quotes and the second after the colon. For example,
	 * ("Write", "overflow") ends the text with "\"Write\": overflow".
	 */
	public static String inputActionExceptionMessage()
	{
		return "Exception during execution of input action \"%1$s\": %2$s";
	}

	/**
	 * This text and the next two differ only in the reason they state, and each takes one name
	 * argument.
	 */
	public static String inputActionUnavailableMessage()
	{
		return "Input action <%1$s> is not available in the integrated visualisation";
	}

	public static String inputActionUnavailableConfigMessage()
	{
		return "Input action <%1$s> is not available in the integrated visualisation due to the current configuration";
	}

	public static String inputActionNotImplementedMessage()
	{
		return "Input action <%1$s> is not available in the integrated visualisation, because not yet implemented";
	}

	/**
	 * The first argument is the value and the second is the attribute name.
	 */
	public static String invalidAttributeValueMessage()
	{
		return "The value <%1$s> of the attribute <%2$s> is not valid";
	}

	public static String constantTypeMismatchMessage()
	{
		return "The constant value <%1$s> must have the type %2$s";
	}

	public static String invalidExpressionConfiguredMessage()
	{
		return "Invalid expression configured: %1$s";
	}

	/**
	 * Like invalidExpressionConfiguredMessage, but it takes the expression first and the detail
	 * text second.
	 */
	public static String invalidExpressionDetailMessage()
	{
		return "Invalid expression %1$s configured: %2$s";
	}

	public static String invalidIndexAccessMessage()
	{
		return "Invalid index access.";
	}

	public static String inputActionInvalidVariableMessage()
	{
		return "Input action uses invalid variable";
	}

	public static String localVariableIndexMessage()
	{
		return "Using visualization local variables as array index is not supported. Is this the reason?";
	}

	/**
	 * Three placeholders: the variable name, the needed type and the actual type, in that order.
	 * For example, ("x", "INT", "BOOL") gives "...Needed type INT, variable type BOOL".
	 */
	public static String variableTypeMismatchMessage()
	{
		return "Variable %1$s used in input action has wrong type. Needed type %2$s, variable type %3$s";
	}

	/**
	 * The single placeholder takes a Guid.
	 */
	public static String notComplexElementCallMessage()
	{
		return "Class with Guid %1$s is no IComplexElementCall.";
	}

	public static String notIntegratedInputActionMessage()
	{
		return "IInputAction is no IIntegratedVisuInputAction";
	}

	public static String notVisualisationAccessMessage()
	{
		return "Visualization is no IVisualisationIECParameterAccess instance";
	}

	public static String notVisualObjectGuidMessage()
	{
		return "Guid %1$s is not the Guid of an IVisualObject instance.";
	}

	public static String noParameterValueMessage()
	{
		return "No value for parameter <%1$s> configured";
	}

	/**
	 * The literal ends in a space after the period, so the returned string is one character longer
	 * than its visible text.
	 */
	public static String tooManyExpressionsMessage()
	{
		return "Value cannot be retrieved: Too many expressions. ";
	}

	/**
	 * Texts from here through internalErrorMessage take no arguments and can be used without
	 * formatting.
	 */
	public static String iecTaskInterruptedMessage()
	{
		return "Consistency error: IEC task interrupted monitoring.";
	}

	public static String invalidExpressionMessage()
	{
		return "Invalid expression";
	}

	public static String expressionValueUnavailableMessage()
	{
		return "Value of the expression cannot be retrieved.";
	}

	public static String invalidArrayIndexMessage()
	{
		return "Invalid index in array access";
	}

	public static String invalidPointerMessage()
	{
		return "Dereferenzation of invalid pointer";
	}

	public static String monitoringSuspendedMessage()
	{
		return "Monitoring suspended";
	}

	public static String setBreakpointMessage()
	{
		return "Set Breakpoint in order to watch this variable";
	}

	public static String notLoggedInMessage()
	{
		return "Not logged in";
	}

	public static String unknownValueMessage()
	{
		return "???";
	}

	public static String expressionTooComplexMessage()
	{
		return "Expression too complex";
	}

	public static String unknownOnlineStateMessage()
	{
		return "Unknown online variable state";
	}

	public static String unsupportedMonitorOperatorMessage()
	{
		return "An operator that is not supported for monitoring was used";
	}

	public static String internalErrorMessage()
	{
		return "Internal error";
	}

	/**
	 * One placeholder for the attribute name.
	 */
	public static String assignmentSourceNeededMessage()
	{
		return "The attribute <%1$s> needs a value pointing to the source of the assignment";
	}

	/**
	 * The value comes first and the attribute second, the same order as in
	 * invalidAttributeValueMessage.
	 */
	public static String attributeNotVariableMessage()
	{
		return "The value <%1$s> of the attribute <%2$s> does not point to an existing variable in the interface of the visualization";
	}

	/**
	 * This text and the next take a single attribute name.
	 */
	public static String varInputOnlyMessage()
	{
		return "The attribute <%1$s> is only allowed on variables of type VAR_INPUT";
	}

	public static String stringVariableOnlyMessage()
	{
		return "The attribute <%1$s> must only be assigned to variables of type STRING";
	}

	public static String referencedVisuNotFoundMessage()
	{
		return "Referenced visualization <%1$s> not found";
	}

	/**
	 * Takes no arguments, like the two texts after it.
	 */
	public static String unknownElementErrorMessage()
	{
		return "An unknown error occurred on this element";
	}

	public static String unknownErrorMessage()
	{
		// The text for an error code that is not (or no longer) in the message table.
		return "Unknown error";
	}

	public static String unknownElementExceptionMessage()
	{
		return "An unknown exception occurred on this element";
	}

	/**
	 * Three placeholders: the expression, the local variable name and its type.
	 */
	public static String unsupportedLocalTypeMessage()
	{
		return "Expression <%1$s> uses local variable <%2$s> of unsupported type <%3$s>";
	}

	public static String targetOnlyFeatureMessage()
	{
		return "This feature is only supported for the target visualization.";
	}

	/**
	 * The parameter name comes first and the dialog name second.
	 */
	public static String unknownDialogParameterMessage()
	{
		return "Unused parameter <%1$s> passed to dialog <%2$s>";
	}

	public static String parameterVariableNotFoundMessage()
	{
		return "Variable for parameter <%1$s> not found";
	}
}
