/*
 * Builds an IEC type conversion from its operator text and applies it to one operand. The
 * constructor fixes the target type once. evaluate fetches the conversion component from the
 * registry on every call, converts args[0] to fit that type, and wraps the outcome in a
 * ResultExpr.
 */
package _3S.CoDeSys.eval.expr;

import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.impl.TypeNameParser;
import _3S.CoDeSys.VisuGenerated.IConvert;

/**
 * Converts one operand to the IEC type named by the part of text after the last "TO_", e.g.
 * "INT_TO_REAL" targets "REAL".
 */
public final class ConversionExpr extends BaseExpr {
	private String text;
	private IecType targetType;
	
	public ConversionExpr(String text){
		this.text = text;
		String[] names = text.split("_");
		// The search runs on the upper-cased text, so "int_to_real" matches too. "TO_DINT" finds
		// index 0 and yields "DINT", while text with no "TO_", such as "FOO_BAR", falls back to
		// its last underscore-separated part.
		int toIndex = text.toUpperCase().lastIndexOf("TO_");
		targetType = TypeNameParser.fromName(toIndex < 0 ? names[names.length - 1] : text.substring(toIndex + 3));
	}
	
	public String toString(){
		return String.format("<Conversion>%1$s</Conversion>", text);
	}
	
	public int getArgumentCount(){
		return 1;
	}
	
	public Expression evaluate(Object[] args){
		Object result = null;
		IConvert convert = (IConvert)ComponentRegistry.getInstance().getSystemInstance("_3S.CoDeSys.VisuGenerated.IConvert");
		switch(targetType){
		case Bool:
			result = new Boolean(convert.ToBoolean(args[0]));
			break;
		case SInt:
			result = new Integer(convert.ToByte(args[0]));
			break;
		case USInt:
		case Byte:
			// Unsigned targets mask the signed conversion to their width, e.g. -1 becomes 255 for
			// Byte, 65535 for Word and 4294967295 for DWord.
			result = new Integer(convert.ToShort(args[0]) & 0xFF);
			break;
		case Int:
			result = new Integer(convert.ToShort(args[0]));
			break;
		case Word:
		case UInt:
			result = new Integer(convert.ToInt(args[0]) & 0xFFFF);
			break;
		case DInt:
			result = new Integer(convert.ToInt(args[0]));
			break;
		case DWord:
		case UDInt:
		case Date:
		case Time:
		case DateAndTime:
		case TimeOfDay:
			result = new java.lang.Long(convert.ToLong(args[0]) & 0xFFFFFFFFL);
			break;
		case LWord:
		case LInt:
		case ULInt:
		case LTime:
			result = new java.lang.Long(convert.ToLong(args[0]));
			break;
		case Real:
			result = new java.lang.Float(convert.ToFloat(args[0]));
			break;
		case LReal:
			result = new java.lang.Double(convert.ToDouble(args[0]));
			break;
		case String:
		case WString:
			result = args[0].toString();
			break;
		// Target types without a case leave result null, so the ResultExpr holds null.
		default:
			break;
		}
		return new ResultExpr(result);
	}
	
	public IecType getType(){
		return targetType;
	}
}
