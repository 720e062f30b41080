package _3S.CoDeSys.Visu.Runtime.Format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PrintfTest
{
	@Test
	void formatsFlagsWidthsAndConversions()
	{
		assertEquals(" 3.14|ab  |4294967295", Printf.format("%5.2f|%-4s|%u", 3.14159, "ab", -1));
		assertEquals("ff|0XFF|010|00042|+42|7", Printf.format("%x|%#X|%#o|%05d|%+d|%i", 255, 255, 8, 42, 42, 7));
		assertEquals("AB|abc|1.235e+04|1,234.500000", Printf.format("%c%c|%.3s|%8.3e|%'f", 65, "Bx", "abcdef", 12345.678, 1234.5));
		// an explicit index leaves the sequential counter where it was
		assertEquals("b-a a", Printf.format("%2$s-%1$s %s", "a", "b"));
		assertEquals("100% <null>", Printf.format("%ld%% %s", 100L, null));
		// a precision of x is its least number of digits, inside the width
		assertEquals("  0ff|0ff  |0ff", Printf.format("%5.3x|%-5.3x|%0.3x", 255, 255, 255));
		// an INT argument with a floating conversion, and an index after the sequential arguments
		assertEquals("5.000000|3.00e+00", Printf.format("%f|%.2e", 5, (short) 3));
		assertEquals("a b a", Printf.format("%s %s %1$s", "a", "b"));
	}

	@Test
	void tooFewArgumentsIsRejected()
	{
		assertThrows(IllegalArgumentException.class, () -> Printf.format("%d %d", 1));
	}
}
