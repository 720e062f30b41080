package _3S.CoDeSys.expressions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import _3S.CoDeSys.StandInController;
import _3S.CoDeSys.VisuGenerated.online.OnlineManagerTest;
import _3S.CoDeSys.core.exceptions.WrappedException;
import _3S.CoDeSys.core.types.IecType;
import app.core.ComponentId;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class XmlExpressionParserTest
{
	/** Every expression resolves its variables through the watch manager, which logs in to the (stand-in) controller. */
	@BeforeAll
	static void start() throws Exception
	{
		OnlineManagerTest.start();
	}

	private static OnlineExpression create(String body)
	{
		return XmlExpressionParser.getInstance().createExpression(ComponentId.EMPTY,
				"<Expression TypeClass=\"8\">" + body + "</Expression>", IecType.Any);
	}

	private static String literal(String value, String type)
	{
		return "<Literal Value=\"" + value + "\" Type=\"" + type + "\"/>";
	}

	@Test
	void evaluatesLiteralsOperatorsConversionsAndCalls()
	{
		// (10 - 3) * 2 in postfix form
		OnlineExpression arithmetic = create(literal("10", "int") + literal("3", "int")
				+ "<Operator Operator=\"Sub\" CountOperands=\"2\"/>" + literal("2", "int")
				+ "<Operator Operator=\"Mul\" CountOperands=\"2\"/>");
		assertEquals(14L, arithmetic.getValue());
		assertEquals(IecType.DInt, arithmetic.getTypeClass());

		assertEquals(7.0f, create(literal("7", "int") + "<Conversion>DINT_TO_REAL</Conversion>").getValue());
		// MID(IN, L, P)
		assertEquals("bcd", create(literal("abcdef", "String") + literal("3", "int") + literal("2", "int")
				+ "<Call>MID</Call>").getValue());
	}

	@Test
	void badInputGivesTheErrorsTheCodeRaises()
	{
		assertThrows(NumberFormatException.class, () -> create(literal("abc", "int")));
		// an unknown operator evaluates to null rather than failing
		assertNull(create(literal("1", "int") + literal("2", "int")
				+ "<Operator Operator=\"Foo\" CountOperands=\"2\"/>").getValue());
		assertThrows(WrappedException.class, () -> XmlExpressionParser.getInstance().parse("<Expression><Var>a</Expression>"));
	}

	@Test
	void anOperandIsReadOnceItsFirstValueArrives() throws Exception
	{
		OnlineExpression sum = create("<Var>setpoint</Var>" + literal("1", "int") + "<Operator Operator=\"Add\" CountOperands=\"2\"/>");
		sum.activate();
		// read before the monitor thread brings the first value
		sum.getValue();
		StandInController.await(() -> Long.valueOf(101).equals(sum.getValue()));
	}
}
