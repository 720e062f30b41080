package _3S.CoDeSys.eval.expr.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class StringFunctionFactoryTest
{
	// arguments are passed in reverse order, the first IEC operand last
	private static Object call(String name, Object... reversedArgs)
	{
		StringFunction function = StringFunctionFactory.getInstance().createFunction(name);
		assertEquals(reversedArgs.length, function.getParameterCount());
		return function.evaluate(reversedArgs).getValue();
	}

	@Test
	void evaluatesIecStringFunctions()
	{
		assertEquals("bcd", call("MID", 2, 3, "abcdef"));
		assertEquals("abcdef", call("concat", "def", "abc"));
		assertEquals(3, call("FIND", "cd", "abcd"));
		assertEquals(0, call("WFIND", "x", "abcd"));
		assertEquals(4, call("LEN", "abcd"));
		assertEquals("ab", call("LEFT", 2, "abcd"));
		assertEquals("cd", call("RIGHT", 2, "abcd"));
		assertEquals("aXbc", call("INSERT", 1, "X", "abc"));
		assertEquals("aef", call("DELETE", 2, 3, "abcdef"));
		assertEquals("aXYef", call("REPLACE", 2, 3, "XY", "abcdef"));
		assertNull(StringFunctionFactory.getInstance().createFunction("TRIM"));
	}
}
