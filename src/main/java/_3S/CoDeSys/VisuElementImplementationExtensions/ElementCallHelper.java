package _3S.CoDeSys.VisuElementImplementationExtensions;

import _3S.CoDeSys.elements.TypeNodeProvider;
import _3S.CoDeSys.elements.ValueHolder;
import _3S.CoDeSys.elements.ConfigAccessor;
import _3S.CoDeSys.elements.VisuElement;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.VisuGenerated.ExpressionValue;
import app.text.Holder;

/**
 * This is a helper for the implementation of ElementCall arrays
 */
public final class ElementCallHelper
{
	/**
	 * Indicates that the field could not be found
	 * This function will simply set the referenced flag to true.
	 * @param desc The field descriptor that could not be found
	 * @param hadFunction A reference to a variable that is set to true
	 * @return Always returns null as there is no field to return
	 */
	public static VisuElement flagMissingElement(ElementDescriptor desc, Holder<Boolean> hadFunction)
	{
		// The holder is written through, so the caller sees the flag after the call. A null holder
		// throws NullPointerException.
		hadFunction.value = true;

		return null;
	}

	/**
	 * Gets the number of columns
	 * @param root Not used
	 * @param context The context
	 * @return The number of columns
	 */
	public static long getColumnCount(VisuElement root, ElementDescriptor context)
	{
		// Returns 0 when no "Columns.iColumnCount" node exists. Otherwise the node's ID, not a
		// stored value, is returned as the count.
		long ret = 0;
		VisuElement visuElement = findElementByName(context, "Columns.iColumnCount");
		if(null != visuElement)
			ret = visuElement.getId();

		return ret;
	}

	/**
	 * Always resolves to null without evaluating any fields
	 * @param root Not used
	 * @return null
	 */
	public static VisuElement resolveNoElement(VisuElement root){ return null; }

	/**
	 * Reads the field to the row index
	 * @param config The configuration
	 * @param context The ElementDescriptor containing the current position
	 * @param firstRowIndex The result
	 * @param elementId The ID of the field that is read
	 */
	public static void readFirstRowIndex(ConfigAccessor config, ElementDescriptor context, Holder<Integer> firstRowIndex, Holder< Long> elementId)
	{
		// Both holders keep their previous values unless a ValueHolder named "FirstRowIndex" is
		// found. firstRowIndex is only written when that value is an Integer.
		VisuElement visuElement = findElementByName(context, "FirstRowIndex");
		if(null != visuElement && visuElement instanceof ValueHolder)
		{
			elementId.value = visuElement.getId();
			Object value = ((ValueHolder)visuElement).getValue();
			if(null != value && value instanceof Integer)
			{
				firstRowIndex.value = (Integer)value;
			}
		}
		
	}

	/**
	 * Checks, whether the value instance belongs to the trace library
	 * @param pValue The variable to check
	 * @return Whether or not the variable belongs to the trace library
	 */
	public static boolean isTraceLibrary(ExpressionValue pValue)
	{
		// This is decided purely by matching the reported id against one fixed constant.
		return pValue.getId() == 2477733581L;
	}

	/**
	 * Finds a field with a certain name inside the current access
	 * @param context The access to find the field in
	 * @param fieldName The name to find
	 * @return The visual element if something is found, or null
	 */
	private static VisuElement findElementByName(ElementDescriptor context, String fieldName)
	{
		TypeNodeProvider config = context.getTypeInfo();
		VisuElement ret = null;
		if(null != config)
		{
			VisuElement childElements[] = config.getNodes();
			if(null != childElements)
			{
				boolean foundItem = false;
				// The loop stops at the first node whose type name equals fieldName, so a
				// duplicate name later in the array is ignored.
				for(int i = 0; !foundItem && i < childElements.length; ++i)
				{
					if(fieldName.equals(childElements[i].getTypeName()))
					{
						foundItem = true;
						ret = childElements[i];
					}
				}
			}
		}

		return ret;
	}
}
