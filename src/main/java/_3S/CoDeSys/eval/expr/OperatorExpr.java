/*
 * Evaluates a named IEC operator over operand values that a caller passes in an array, and returns
 * each outcome wrapped in a ResultExpr. The constructor turns the operator name into an IlOpCode
 * through a static table and records how many operands the caller should supply, and evaluate then
 * dispatches on that code. Several arithmetic cases and the equality tests pick double or long
 * arithmetic by scanning operands with anyFloat. And, Or and Not pick logical or bitwise forms
 * with allBoolean. One conversion component, fetched from the component registry on first use, is
 * shared by all instances.
 */
package _3S.CoDeSys.eval.expr;

import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.IlOpCode;
import _3S.CoDeSys.VisuGenerated.IConvert;

import java.util.Hashtable;

public final class OperatorExpr extends BaseExpr {
	private String symbol;
	private IlOpCode operator;
	/**
	 * Number of operands the caller must collect; it is stored as given and not checked against
	 * the operator.
	 */
	private int arity;
	/**
	 * Maps the exact, case-sensitive operator spelling to its opcode. Short forms such as "Add"
	 * and long forms such as "Plus" are both listed, and each pair shares one case in evaluate.
	 */
	private static Hashtable<String, IlOpCode> operators;
	/**
	 * Filled on first use by getConverter and then shared by every OperatorExpr.
	 */
	private static IConvert converter;
	
	static{
		operators = new Hashtable<String, IlOpCode>();
		operators.put("Abs", IlOpCode.Abs);
		operators.put("Limit", IlOpCode.Limit);
		operators.put("Min", IlOpCode.Min);
		operators.put("Max", IlOpCode.Max);
		operators.put("Trunc", IlOpCode.Trunc);
		operators.put("Mux", IlOpCode.Mux);
		operators.put("Sel", IlOpCode.Sel);
		operators.put("Rol", IlOpCode.Rol);
		operators.put("Ror", IlOpCode.Ror);
		operators.put("Shl", IlOpCode.Shl);
		operators.put("Shr", IlOpCode.Shr);

		operators.put("Exp", IlOpCode.Exp);
		operators.put("Expt", IlOpCode.Expt);
		operators.put("Sqrt", IlOpCode.Sqrt);
		operators.put("Ln", IlOpCode.Ln);
		operators.put("Log", IlOpCode.Log);
		operators.put("Sin", IlOpCode.Sin);
		operators.put("Cos", IlOpCode.Cos);
		operators.put("Tan", IlOpCode.Tan);
		operators.put("ASin", IlOpCode.ASin);
		operators.put("ACos", IlOpCode.ACos);
		operators.put("ATan", IlOpCode.ATan);

		operators.put("Add", IlOpCode.Add);
		operators.put("Sub", IlOpCode.Sub);
		operators.put("Mul", IlOpCode.Mul);
		operators.put("Div", IlOpCode.Div);
		operators.put("Mod", IlOpCode.Mod);

		operators.put("And", IlOpCode.And);
		operators.put("Or", IlOpCode.Or);
		operators.put("Xor", IlOpCode.Xor);
		operators.put("Not", IlOpCode.Not);

		operators.put("Eq", IlOpCode.Eq);
		operators.put("Ne", IlOpCode.Ne);
		operators.put("Ge", IlOpCode.Ge);
		operators.put("Gt", IlOpCode.Gt);
		operators.put("Le", IlOpCode.Le);
		operators.put("Lt", IlOpCode.Lt);

		operators.put("Plus", IlOpCode.Plus);
		operators.put("Minus", IlOpCode.Minus);
		operators.put("Times", IlOpCode.Times);
		operators.put("Divide", IlOpCode.Divide);
		operators.put("Less", IlOpCode.Less);
		operators.put("Greater", IlOpCode.Greater);
		operators.put("LessEqual", IlOpCode.LessEqual);
		operators.put("GreaterEqual", IlOpCode.GreaterEqual);
		operators.put("Equal", IlOpCode.Equal);
		operators.put("NotEqual", IlOpCode.NotEqual);
	}
	
	private static IConvert getConverter(){
		// The registry is consulted only while the cache is still null, so later calls reuse the
		// first instance.
		if(null == converter){
			converter = (IConvert)ComponentRegistry.getInstance().getSystemInstance("_3S.CoDeSys.VisuGenerated.IConvert");
		}
		return converter;
	}

	public OperatorExpr(String symbol, int arity){
		this.symbol = symbol;
		// An unknown or differently cased name, e.g. "add", finds no entry and falls back to
		// IlOpCode.None. Its evaluation reaches the default case and yields a ResultExpr holding
		// null.
		this.operator = operators.get(symbol);
		if(null == operator){
			operator = IlOpCode.None;
		}
		this.arity = arity;
	}

	public String toString(){
		return String.format("<Operator>%1$s</Operator>", symbol);
	}
	
	public int getArgumentCount(){
		return arity;
	}
	
	// operands arrive in reverse order: args[0] holds the last operand
	public Expression evaluate(Object[] args){
		Object result = null;
		IConvert convert = getConverter();
		switch(operator){
		case Abs:
			// Any Float or Double operand gives a Double result, otherwise a Long. Either way only
			// args[0] is used.
			if(anyFloat(args)){
				result = new Double(Math.abs(convert.ToDouble(args[0])));
			}
			else{
				result = new Long(Math.abs(convert.ToLong(args[0])));
			}
			break;
		case Limit:
			if(anyFloat(args)){
				// Limit(MN, IN, MX) arrives as [MX, IN, MN], so IN is first raised to MN and then
				// capped at MX. E.g. MN=0, IN=12, MX=10 gives max(12,0)=12, then min(12,10)=10.
				result = new Double(Math.min(Math.max(convert.ToDouble(args[1]), convert.ToDouble(args[2])), convert.ToDouble(args[0])));
			}
			else{
				result = new Long(Math.min(Math.max(convert.ToLong(args[1]), convert.ToLong(args[2])), convert.ToLong(args[0])));
			}
			break;
		case Min:
			if(anyFloat(args)){
				// args[1] is the first operand and args[0] the second. Min and Max give the same
				// result in either order.
				result = new Double(Math.min(convert.ToDouble(args[1]), convert.ToDouble(args[0])));
			}
			else{
				result = new Long(Math.min(convert.ToLong(args[1]), convert.ToLong(args[0])));
			}
			break;
		case Max:
			if(anyFloat(args)){
				result = new Double(Math.max(convert.ToDouble(args[1]), convert.ToDouble(args[0])));
			}
			else{
				result = new Long(Math.max(convert.ToLong(args[1]), convert.ToLong(args[0])));
			}
			break;
		case Trunc:
			// Casting a double to long drops the fraction toward zero, e.g. -2.7 becomes -2.
			result = new Long((long)convert.ToDouble(args[0]));
			break;
		case Mux:
			// Mux(K, IN0..INn) arrives as [INn, ..., IN0, K], so the selector is the last element,
			// and after subtracting 2, count is the highest valid K. E.g. [IN2, IN1, IN0, K]:
			// count becomes 2, K=0 picks args[2]=IN0 and K=2 picks args[0]=IN2.
			int count = args.length;
			int index = convert.ToInt(args[count - 1]);
			count -= 2;
			if(0 <= index && index <= count){
				result = args[count - index];
			}
			else{
				// A selector outside 0..count picks args[0], the last input in source order.
				result = args[0];
			}
			break;
		case Sel:
			// Sel(G, IN0, IN1) arrives as [IN1, IN0, G]: a true G returns IN1 and a false one IN0.
			// The chosen operand is returned as is, without conversion.
			if(convert.ToBoolean(args[2])){
				result = args[0];
			}
			else{
				result = args[1];
			}
			break;
		case Rol:
			// Rotations take the count from args[0] and the value from args[1], and keep the
			// value's boxed type. A value of any other type leaves result null.
			index = convert.ToInt(args[0]);
			if(args[1] instanceof java.lang.Integer){
				result = new Integer(Integer.rotateLeft(((Integer)(args[1])).intValue(), index));
			}
			else if(args[1] instanceof java.lang.Long){
				result = new Long(Long.rotateLeft(((Long)(args[1])).longValue(), index));
			}
			else if(args[1] instanceof java.lang.Short){
				result = new Short((short)Integer.rotateLeft(((Short)(args[1])).shortValue(), index));
			}
			else if(args[1] instanceof java.lang.Byte){
				result = new Byte((byte)Integer.rotateLeft(((Byte)(args[1])).shortValue(), index));
			}
			break;
		case Ror:
			// Same operand layout and type rules as Rol.
			index = convert.ToInt(args[0]);
			if(args[1] instanceof java.lang.Integer){
				result = new Integer(Integer.rotateRight(((Integer)(args[1])).intValue(), index));
			}
			else if(args[1] instanceof java.lang.Long){
				result = new Long(Long.rotateRight(((Long)(args[1])).longValue(), index));
			}
			else if(args[1] instanceof java.lang.Short){
				result = new Short((short)Integer.rotateRight(((Short)(args[1])).shortValue(), index));
			}
			else if(args[1] instanceof java.lang.Byte){
				result = new Byte((byte)Integer.rotateRight(((Byte)(args[1])).shortValue(), index));
			}
			break;
		case Shl:
			// The value is args[1] and the shift count is args[0]. Java uses only the low six bits
			// of a long shift count, and >> keeps the sign bit.
			result = new Long(convert.ToLong(args[1]) << convert.ToLong(args[0]));
			break;
		case Shr:
			result = new Long(convert.ToLong(args[1]) >> convert.ToLong(args[0]));
			break;
		
		case Exp:
			// Exponential, logarithm and trigonometric cases always convert to double and return a
			// Double, whatever the operand types. Angles are in radians, as Math expects.
			result = new Double(Math.exp(convert.ToDouble(args[0])));
			break;
		case Expt:
			// Expt raises the first operand (args[1]) to the second (args[0]), e.g. Expt(2, 10)
			// arrives as [10, 2] and gives 1024.0.
			result = new Double(Math.pow(convert.ToDouble(args[1]), convert.ToDouble(args[0])));
			break;
		case Sqrt:
			result = new Double(Math.sqrt(convert.ToDouble(args[0])));
			break;
		case Ln:
			// Ln is the natural logarithm; Log below is base 10.
			result = new Double(Math.log(convert.ToDouble(args[0])));
			break;
		case Log:
			result = new Double(Math.log10(convert.ToDouble(args[0])));
			break;
		case Sin:
			result = new Double(Math.sin(convert.ToDouble(args[0])));
			break;
		case Cos:
			result = new Double(Math.cos(convert.ToDouble(args[0])));
			break;
		case Tan:
			result = new Double(Math.tan(convert.ToDouble(args[0])));
			break;
		case ASin:
			result = new Double(Math.asin(convert.ToDouble(args[0])));
			break;
		case ACos:
			result = new Double(Math.acos(convert.ToDouble(args[0])));
			break;
		case ATan:
			result = new Double(Math.atan(convert.ToDouble(args[0])));
			break;

		case Plus:
		case Add:
			// Addition and multiplication are commutative, so the reversed order needs no swap. A
			// single Float or Double operand switches the whole operation to double.
			if(anyFloat(args)){
				result = new Double(convert.ToDouble(args[0]) + convert.ToDouble(args[1]));
			}
			else{
				// Long arithmetic wraps silently on overflow.
				result = new Long(convert.ToLong(args[0]) + convert.ToLong(args[1]));
			}
			break;
		case Minus:
		case Sub:
			if(anyFloat(args)){
				// Subtraction swaps back to source order: Sub(10, 3) arrives as [3, 10] and
				// computes 10 - 3 = 7.
				result = new Double(convert.ToDouble(args[1]) - convert.ToDouble(args[0]));
			}
			else{
				result = new Long(convert.ToLong(args[1]) - convert.ToLong(args[0]));
			}
			break;
		case Times:
		case Mul:
			if(anyFloat(args)){
				result = new Double(convert.ToDouble(args[0]) * convert.ToDouble(args[1]));
			}
			else{
				result = new Long(convert.ToLong(args[0]) * convert.ToLong(args[1]));
			}
			break;
		case Divide:
		case Div:
			if(anyFloat(args)){
				// Division likewise uses args[1] / args[0]. In the long branch the quotient
				// truncates toward zero and a zero divisor makes Java throw ArithmeticException,
				// while the double branch yields infinity or NaN.
				result = new Double(convert.ToDouble(args[1]) / convert.ToDouble(args[0]));
			}
			else{
				result = new Long(convert.ToLong(args[1]) / convert.ToLong(args[0]));
			}
			break;
		case Mod:
			// Mod always uses long arithmetic. Java's % gives the result the dividend's sign, e.g.
			// Mod(-7, 3) gives -1.
			result = new Long(convert.ToLong(args[1]) % convert.ToLong(args[0]));
			break;
		case And:
			// With only Boolean operands And is logical. Any other mix is converted to long and
			// combined bitwise, e.g. 12 And 10 gives 8.
			if(allBoolean(args)){
				result = new Boolean(convert.ToBoolean(args[0]) && convert.ToBoolean(args[1]));
			}
			else{
				result = new Long(convert.ToLong(args[0]) & convert.ToLong(args[1]));
			}
			break;
		case Or:
			// Same split as And: Booleans give a logical result, otherwise bitwise, e.g. 12 Or 10
			// gives 14.
			if(allBoolean(args)){
				result = new Boolean(convert.ToBoolean(args[0]) || convert.ToBoolean(args[1]));
			}
			else{
				result = new Long(convert.ToLong(args[0]) | convert.ToLong(args[1]));
			}
			break;
		case Xor:
			// Xor has no Boolean branch and always returns a Long.
			result = new Long(convert.ToLong(args[0]) ^ convert.ToLong(args[1]));
			break;
		case Not:
			// Not inverts a Boolean logically. For integer boxes it flips every bit and keeps the
			// boxed type, e.g. Integer 0 becomes -1. Any other type leaves result null.
			if(allBoolean(args)){
				result = new Boolean(!convert.ToBoolean(args[0]));
			}
			else if(args[0] instanceof java.lang.Integer){
				result = new Integer(((Integer)(args[0])).intValue() ^ 0xFFFFFFFF);
			}
			else if(args[0] instanceof java.lang.Long){
				result = new Long(((Long)(args[0])).longValue() ^ 0xFFFFFFFFFFFFFFFFL);
			}
			else if(args[0] instanceof java.lang.Short){
				result = new Short((short)(((Short)(args[0])).shortValue() ^ 0xFFFF));
			}
			else if(args[0] instanceof java.lang.Byte){
				result = new Byte((byte)(((Byte)(args[0])).byteValue() ^ 0xFF));
			}
			break;

		case Eq:
		case Equal:
			if(anyFloat(args)){
				// Comparison through Double.compare counts NaN as equal to NaN and 0.0 as
				// different from -0.0, unlike the == operator.
				result = new Boolean(0 == java.lang.Double.compare(convert.ToDouble(args[0]), convert.ToDouble(args[1])));
			}
			else{
				result = new Boolean(convert.ToLong(args[1]) == convert.ToLong(args[0]));
			}
			break;
		case Ne:
		case NotEqual:
			if(anyFloat(args)){
				result = new Boolean(0 != java.lang.Double.compare(convert.ToDouble(args[0]), convert.ToDouble(args[1])));
			}
			else{
				result = new Boolean(convert.ToLong(args[1]) != convert.ToLong(args[0]));
			}
			break;
		case Ge:
		case GreaterEqual:
			// Ordering tests always compare as doubles and test the first operand (args[1])
			// against the second (args[0]). E.g. Gt(5, 3) arrives as [3, 5] and evaluates 5 > 3,
			// true.
			result = new Boolean(convert.ToDouble(args[1]) >= convert.ToDouble(args[0]));
			break;
		case Gt:
		case Greater:
			result = new Boolean(convert.ToDouble(args[1]) > convert.ToDouble(args[0]));
			break;
		case Le:
		case LessEqual:
			result = new Boolean(convert.ToDouble(args[1]) <= convert.ToDouble(args[0]));
			break;
		case Lt:
		case Less:
			result = new Boolean(convert.ToDouble(args[1]) < convert.ToDouble(args[0]));
			break;
		default:
			break;
		}
		// Opcodes without a case, including None, arrive here with result still null.
		return new ResultExpr(result);
	}
	
	/**
	 * True only if every operand is a Boolean; an empty array counts as all Boolean.
	 */
	private boolean allBoolean(Object[] args){
		boolean ok = true;
		for(int i = 0; i < args.length && ok; i++){
			if(!(args[i] instanceof java.lang.Boolean)){
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * True as soon as one operand is a Float or Double; the loop stops at the first hit.
	 */
	private boolean anyFloat(Object[] args){
		boolean found = false;
		for(int i = 0; i < args.length && !found; i++){
			if(args[i] instanceof java.lang.Double || args[i] instanceof java.lang.Float){
				found = true;
			}
		}
		return found;
	}

	public IecType getType(){
		return IecType.None;
	}
}
