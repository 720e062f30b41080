package _3S.CoDeSys.WebVisu;

import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import app.graphics.LineStyle;
import app.graphics.Position;
import app.protocol.AttributeReader;

import java.util.Stack;

/**
 * This is the base class of all element handlers.
 */
public abstract class BaseElementHandler implements ElementHandler
{
	/**
	 * Collects the text of the current element; it is null once the element closes, so characters
	 * must arrive only between start and end.
	 */
	protected java.lang.StringBuffer buffer;

	/**
	 * One-character string holding the NUL terminator that is appended to char[] values.
	 */
	private static final String NUL_CHAR = new String(new char[] { '\0' });

	@Override
	public void characters (char[] ch, int start, int length)
	{
		buffer.append(new String(ch, start, length));
	}

	@Override
	public void endElement (String eleName, Stack<ElementHandler> stack)
	{
		closeIfMatches(eleName, stack);
	}

	@Override
	public void startElement (String eleName, AttributeReader atts, Stack<ElementHandler> stack)
	{
		// A fresh buffer per element keeps text from an earlier element out.
		buffer = new StringBuffer();
	}

	@Override
	public void childCompleted (Object child)
	{
		// do nothing
	}

	/**
	 * Gets the name of the element which handles the XML data
	 * @return - the element name 
	 */
	public abstract String getElementName ();

	/**
	 * Removes this handler from the stack if the given element name is its own
	 * @return - true if this element is the current element and it was closed
	 */
	public boolean closeIfMatches (String eleName, Stack<ElementHandler> stack)
	{
		// Names are compared without case, so "Line" closes a handler whose name is "LINE".
		boolean matches = eleName.equalsIgnoreCase(getElementName());

		if (matches)
		{
			buffer = null;

			if (!stack.isEmpty())
			{
				// This pops the top entry, so it must be called only while this handler is on top.
				stack.pop();
			}

			if (!stack.isEmpty())
			{
				// The parent, now on top, is told that this child has finished.
				stack.peek().childCompleted(this);
			}
		}

		return matches;
	}

	/**
	 * Gets an integer attribute from the XML data 
	 * @param rdr - the object which reads the XML node
	 * @param attrName - the name of the attribute
	 * @return - the parsed integer value of the read string from XML data
	 */
	protected final int getIntAttr (AttributeReader rdr, String attrName)
	{
		String sValue = rdr.getValue(attrName);
		int iValue = 0;

		// A missing attribute gives 0, and an unparsable one gives 0 after a report.
		if (null != sValue)
		{
			iValue = parseInt(sValue);
		}

		return iValue;
	}

	/**
	 * Gets an long attribute from the XML data 
	 * @param rdr - the object which reads the XML node
	 * @param attrName - the name of the attribute
	 * @return - the parsed long value of the read string from XML data
	 */
	protected final long getLongAttr (AttributeReader rdr, String attrName)
	{
		String sValue = rdr.getValue(attrName);
		long lValue = 0;

		if (null != sValue)
		{
			lValue = parseLong(sValue);
		}

		return lValue;
	}

	/**
	 * Gets an boolean attribute from the XML data 
	 * @param rdr - the object which reads the XML node
	 * @param attrName - the name of the attribute
	 * @return - the boolean representation of the read string from XML data
	 */
	protected final boolean getBooleanAttr (AttributeReader rdr, String attrName)
	{
		String sValue = rdr.getValue(attrName);
		boolean bValue = false;

		// A missing attribute gives false; Boolean.valueOf returns true only for "true" in any
		// case.
		if (null != sValue)
		{
			bValue = Boolean.valueOf(sValue);
		}

		return bValue;
	}

	/**
	 * Gets an string attribute from the XML data 
	 * @param rdr - the object which reads the XML node
	 * @param attrName - the name of the attribute
	 * @return - the parsed string value of the read string from XML data
	 */
	protected final String getStringAttr (AttributeReader rdr, String attrName)
	{
		String sValue = rdr.getValue(attrName);
		
		if (null == sValue)
		{
			return null;
		}
		
		if (sValue.contains("\\u"))
		{
			String[] parts = sValue.split("\\\\u");
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < parts.length; i++)
			{
				if (0 < i && 4 <= parts[i].length())
				{
					String uni = parts[i].substring(0, 4);
					
					try
					{
						buffer.append((char)Integer.parseInt(uni, 16));
					}
					catch (NumberFormatException e)
					{
						if (0 < i)
						{
							buffer.append("\\u");
						}
						
						buffer.append(uni);
					}
					
					buffer.append(parts[i].substring(4));
				}
				else
				{
					buffer.append(parts[i]);
				}
			}
			
			return buffer.toString();
		}

		return sValue;
	}

	/**
	 * Pares a string representation of an integer into a built in int
	 * @param iVal - the string to parse
	 * @return - the parsed int value
	 */
	protected final int parseInt (String iVal)
	{
		int receiver = 0;

		try
		{
			receiver = Integer.parseInt(iVal);
		}
		catch (NumberFormatException nfe)
		{
			// The error is reported and 0 returned, so one bad value does not stop parsing.
			ExceptionReporter.report(String.format("<%1$s> cannot be parsed as int", iVal));
		}

		return receiver;
	}

	/**
	 * Pares a string representation of an long into a built in long
	 * @param iVal - the string to parse
	 * @return - the parsed long value
	 */
	protected final long parseLong (String iVal)
	{
		long receiver = 0;

		try
		{
			receiver = Long.parseLong(iVal);
		}
		catch (NumberFormatException nfe)
		{
			ExceptionReporter.report(String.format("<%1$s> cannot be parsed as long", iVal));
		}

		return receiver;
	}

	/**
	 * Parses a string representation of a float into a built in float
	 * @param iVal - the string to parse
	 * @return - the parsed float value
	 */
	protected final float parseFloat (String iVal)
	{
		float receiver = 0F;

		try
		{
			receiver = Float.parseFloat(iVal);
		}
		catch (NumberFormatException nfe)
		{
			ExceptionReporter.report(String.format("<%1$s> cannot be parsed as float", iVal));
		}

		return receiver;
	}

	/**
	 * Gets an expression from the XML data 
	 * @param rdr - the object from which to read the XML data
	 * @return - the expression object
	 */
	protected final String getExpressionValue (AttributeReader rdr)
	{
		int exprId = getIntAttr(rdr, "ExpressionId");
		// Depends on ResourceLoader having set the target for the visualization being loaded.
		return ResourceLoader.getVisuTarget().getExpression(exprId);
	}

	/**
	 * Converts a string representation to the actual data
	 * @param value - string to parse
	 * @param iecType - IEC type to convert the string into
	 * @return - the parsed value
	 */
	public static Object convertValue (String value, String iecType)
	{
		// Unlike parseInt, unparsable numbers throw NumberFormatException here.
		Object val = null;

		// "short" values also become an Integer.
		if (iecType.equalsIgnoreCase("int") || iecType.equalsIgnoreCase("short"))
		{
			val = new Integer(value);
		}
		else if (iecType.equalsIgnoreCase("String"))
		{
			val = value;
		}
		else if (iecType.equalsIgnoreCase("long"))
		{
			val = new Long(value);
		}
		else if (iecType.equalsIgnoreCase("boolean"))
		{
			val = new Boolean(value);
		}
		else if (iecType.equalsIgnoreCase("float"))
		{
			val = new Float(value);
		}
		else if (iecType.equalsIgnoreCase("double"))
		{
			val = new Double(value);
		}
		else if (iecType.equalsIgnoreCase("char[]"))
		{
			// char[] values always end with a NUL, so "ab" becomes {'a','b','\0'}, while "ab\0" is
			// left as it is.
			if (!value.endsWith(NUL_CHAR))
			{
				value+= NUL_CHAR;
			}

			val = value.toCharArray();
		}
		else
		{
			// unknown type
			val = value;
		}

		return val;
	} 

	/**
	 * Reads a point from the XML data
	 * @param rdr - the reader of XML data
	 * @return - the read point
	 */
	protected final Position readPoint (AttributeReader rdr)
	{
		Position pos = new Position();
		pos.height = getIntAttr(rdr, "X");
		pos.width = getIntAttr(rdr, "Y");
		return pos;
	}

	/**
	 * Creates a pen object based on data from XML
	 * @param rdr - the reader for XML data
	 * @return - the created pen object
	 */
	protected final LineStyle readPen (AttributeReader rdr)
	{
		long barColor = getLongAttr(rdr, "Color");
		int lineWidth = getIntAttr(rdr, "Width");

		// A missing or zero Width gives a line width of 1.
		if (0 == lineWidth)
		{
			lineWidth = 1;
		}

		LineStyle pen = new LineStyle(barColor, lineWidth);
		// The cast keeps only the low 16 bits of DashStyle.
		pen.lineStyle = (short)getIntAttr(rdr, "DashStyle");
		return pen;
	}

	/**
	 * Wraps the string into a <Var> tag
	 * @param varName - the name of the variable
	 * @return - the string which wraps the variable
	 */
	public static String wrapVariable (String varName)
	{
		// For example, "x" yields "<Var>x</Var>".
		return String.format("<Var>%1$s</Var>", varName);
	}
}
