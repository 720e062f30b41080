package _3S.CoDeSys.core.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class DefaultValueFormatterTest
{
	@Test
	void formatsByIecType()
	{
		ValueFormatter formatter = new DefaultValueFormatter();
		assertEquals("D#2024-01-15", formatter.format(1705276800L, IecType.Date));
		assertEquals("T#1h2m3s4ms", formatter.format(3723004, IecType.Time));
		assertEquals("T#0ms", formatter.format(0, IecType.Time));
		assertEquals("DT#2024-01-15-10:20:30", formatter.format(1705314030L, IecType.DateAndTime));
		assertEquals("TOD#10:20:30.045", formatter.format(37230045L, IecType.TimeOfDay));
		assertEquals("42", formatter.format(42, IecType.Int));
		assertNull(formatter.format(null, IecType.Int));
		// an enum value that is not an element with a variable watch has no name
		assertNull(formatter.format(3, IecType.Enum));
		assertThrows(NullPointerException.class, () -> formatter.format(1, null));
	}
}
