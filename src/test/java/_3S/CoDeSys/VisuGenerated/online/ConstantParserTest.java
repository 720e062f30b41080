package _3S.CoDeSys.VisuGenerated.online;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.core.types.IecType;
import app.text.Holder;

import org.junit.jupiter.api.Test;

class ConstantParserTest
{
	@Test
	void parsesStLiterals()
	{
		Holder<Object> value = new Holder<Object>(null);
		Holder<IecType> type = new Holder<IecType>(null);

		assertTrue(ConstantParser.evaluateTyped("INT#5", value, type));
		assertEquals(5L, value.value);
		assertEquals(IecType.Int, type.value);

		assertTrue(ConstantParser.evaluateTyped("1.5", value, type));
		assertEquals(1.5, value.value);
		assertEquals(IecType.LReal, type.value);

		assertTrue(ConstantParser.evaluate("TRUE", value));
		assertEquals(Boolean.TRUE, value.value);
	}

	@Test
	void rejectsBadLiterals()
	{
		Holder<Object> value = new Holder<Object>("untouched");
		Holder<IecType> type = new Holder<IecType>(null);

		// fails the syntax pre-check
		assertFalse(ConstantParser.evaluateTyped("abc", value, type));
		assertNull(value.value);
		assertEquals(IecType.Any, type.value);

		// passes the pre-check, but the type prefix is unknown
		assertFalse(ConstantParser.evaluate("FOO#5", value));
		assertNull(value.value);
	}
}
