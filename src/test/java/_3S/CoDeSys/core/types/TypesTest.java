package _3S.CoDeSys.core.types;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import _3S.CoDeSys.core.types.impl.TypeFactory;
import _3S.CoDeSys.core.types.impl.TypeNameParser;
import app.text.Holder;

import org.junit.jupiter.api.Test;

class TypesTest
{
	private static Object[] visit(String text)
	{
		Holder<Object> result = new Holder<Object>("untouched");
		Holder<IecType> type = new Holder<IecType>(IecType.None);
		new LiteralParser().visit(text, result, type);
		return new Object[] { result.value, type.value };
	}

	@Test
	void parsesLiterals()
	{
		assertArrayEquals(new Object[] { 5L, IecType.LInt }, visit("5"));
		assertArrayEquals(new Object[] { 5L, IecType.Int }, visit("INT#5"));
		assertArrayEquals(new Object[] { true, IecType.Bool }, visit("TRUE"));
		assertArrayEquals(new Object[] { 1.5, IecType.LReal }, visit("1.5"));
		assertArrayEquals(new Object[] { 1705276800L, IecType.Date }, visit("D#2024-01-15"));
		assertArrayEquals(new Object[] { 3723004L, IecType.Time }, visit("T#1h2m3s4ms"));
		assertArrayEquals(new Object[] { 37230500L, IecType.TimeOfDay }, visit("TOD#10:20:30.5"));
		assertArrayEquals(new Object[] { 1705314030L, IecType.DateAndTime }, visit("DT#2024-01-15-10:20:30"));
		// days alone are a duration, not a real; milliseconds have three digits
		assertArrayEquals(new Object[] { 432000000L, IecType.Time }, visit("T#5d"));
		assertArrayEquals(new Object[] { 37230045L, IecType.TimeOfDay }, visit("TOD#10:20:30.045"));
		assertArrayEquals(new Object[] { 1705314030L, IecType.DateAndTime }, visit("DT#2024-01-15-10:20:30.045"));
	}

	@Test
	void badLiteralsAreRefused()
	{
		// an unknown type prefix leaves both holders as they were
		assertArrayEquals(new Object[] { "untouched", IecType.None }, visit("FOO#5"));
		assertThrows(IllegalArgumentException.class, () -> visit("D#2024-13-01"));
	}

	@Test
	void resolvesTypeNames()
	{
		assertEquals(IecType.DInt, TypeNameParser.fromName("dint"));
		assertEquals(IecType.Array, TypeNameParser.fromName("ARRAY [0..9] OF INT"));
		assertEquals(IecType.None, TypeNameParser.fromName("STRING(20)"));
		assertEquals(IecType.String, TypeFactory.getInstance().create("STRING(20)").getIecType());
		assertEquals(IecType.TimeOfDay, TypeFactory.getInstance().create("tod").getIecType());
		assertNull(TypeFactory.getInstance().create("FOO"));
		assertEquals(_3S.CoDeSys.WebVisu.DataType.Long, TypeMapper.mapToWebType(IecType.UDInt));
		assertEquals(_3S.CoDeSys.WebVisu.DataType.Undefined, TypeMapper.mapToWebType(IecType.String));
	}

	@Test
	void convertsPlcBytes()
	{
		byte[] word = ValueConverter.encodeValue(4660, false, _3S.CoDeSys.WebVisu.DataType.Int, IecType.UInt);
		assertArrayEquals(new byte[] { 0x34, 0x12 }, word);
		assertEquals(4660, ValueConverter.decodeValue(word, false, _3S.CoDeSys.WebVisu.DataType.Int, IecType.UInt, -1, null, null));
		// big-endian data, and the text "-1" read through the converter
		byte[] udint = ValueConverter.encodeValue("-1", true, _3S.CoDeSys.WebVisu.DataType.Long, IecType.UDInt);
		assertEquals(4294967295L, ValueConverter.decodeValue(udint, true, _3S.CoDeSys.WebVisu.DataType.Long, IecType.UDInt, -1, null, null));
		byte[] real = ValueConverter.encodeValue(1.5, true, _3S.CoDeSys.WebVisu.DataType.Float, IecType.Real);
		assertEquals(1.5f, ValueConverter.decodeValue(real, true, _3S.CoDeSys.WebVisu.DataType.Float, IecType.Real, -1, null, null));
		byte[] text = ValueConverter.encodeValue("AB", false, _3S.CoDeSys.WebVisu.DataType.String, IecType.String);
		assertArrayEquals(new byte[] { 'A', 'B', 0 }, text);
		assertEquals("AB", ValueConverter.decodeValue(text, false, _3S.CoDeSys.WebVisu.DataType.String, IecType.String, -1, null, null));
		Object[] items = (Object[]) ValueConverter.decodeValue(new byte[] { 1, 0, (byte) 0xFF, (byte) 0xFF }, false,
				_3S.CoDeSys.WebVisu.DataType.Undefined, IecType.Array, 2, _3S.CoDeSys.WebVisu.DataType.Short, IecType.Int);
		assertArrayEquals(new Object[] { 1, -1 }, items);
	}
}
