package drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.WebVisu.paint.Drawable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Decodes paint records as the controller sends them, [int32 len][int32 cmd][payload], and
 * paints them onto an image.
 */
class CommandDecoderTest
{
	static final int WHITE = 0xFFFFFF, RED = 0xFF0000, GREEN = 0x00FF00, BLACK = 0;

	/** One record; Short = int16, Integer = int32, Float = float, String = int16 length + Latin-1. */
	static byte[] rec(boolean bigEndian, int cmd, Object... fields)
	{
		ByteBuffer b = ByteBuffer.allocate(512).order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		b.putInt(0).putInt(cmd);
		for (Object f : fields)
		{
			if (f instanceof Short) b.putShort((Short)f);
			else if (f instanceof Integer) b.putInt((Integer)f);
			else if (f instanceof Float) b.putFloat((Float)f);
			else { byte[] s = ((String)f).getBytes(StandardCharsets.ISO_8859_1); b.putShort((short)s.length).put(s); }
		}
		int len = b.position();
		b.putInt(0, len);
		byte[] out = new byte[len];
		System.arraycopy(b.array(), 0, out, 0, len);
		return out;
	}

	static byte[] rec(int cmd, Object... fields)
	{
		return rec(false, cmd, fields);
	}

	static short s(int v)
	{
		return (short)v;
	}

	/** Red pen of the given width, green fill, solid. */
	static byte[] pen(boolean bigEndian, int width)
	{
		return rec(bigEndian, 8, 0xFF0000, 0xFF00FF00, s(width), s(0));
	}

	static byte[] pen(int width)
	{
		return pen(false, width);
	}

	static BufferedImage paint(TestDrawContext ctx, byte[]... records)
	{
		return paint(ctx, false, records);
	}

	/** Decodes and paints the records in order onto a white 100x100 image. */
	static BufferedImage paint(TestDrawContext ctx, boolean bigEndian, byte[]... records)
	{
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 100);
		CommandDecoder decoder = new CommandDecoder();
		for (byte[] r : records)
			decoder.decode(r, bigEndian, 0).execute(g, ctx);
		g.dispose();
		return img;
	}

	static int rgb(BufferedImage img, int x, int y)
	{
		return img.getRGB(x, y) & 0xFFFFFF;
	}

	@Test
	void rectangleIsFilledAndOutlined()
	{
		BufferedImage img = paint(new TestDrawContext(), pen(1),
				rec(1, 0, s(10), s(10), s(50), s(10), s(50), s(50), s(10), s(50)));
		assertEquals(GREEN, rgb(img, 30, 30));
		assertEquals(RED, rgb(img, 10, 30));
		assertEquals(WHITE, rgb(img, 60, 30));
	}

	@Test
	void bigEndianPolygonIsFilled()
	{
		BufferedImage img = paint(new TestDrawContext(), true, pen(true, 1),
				rec(true, 2, s(0), s(3), s(10), s(10), s(90), s(10), s(50), s(90)));
		assertEquals(GREEN, rgb(img, 50, 30));
		assertEquals(WHITE, rgb(img, 10, 80));
	}

	@Test
	void gradientFillsTheNextRectangle()
	{
		// mode, colour 1, colour 2, angle, centre x, centre y, type (0 linear), colour mode, opacity, alt colour
		BufferedImage img = paint(new TestDrawContext(), pen(1),
				rec(30, 0, 0xFF0000, 0x0000FF, 0, 50, 50, 0, 0, 0, 0),
				rec(1, 0, s(0), s(0), s(99), s(0), s(99), s(99), s(0), s(99)));
		Color left = new Color(img.getRGB(5, 50));
		Color right = new Color(img.getRGB(94, 50));
		assertTrue(left.getRed() > 200 && left.getBlue() < 50, left.toString());
		assertTrue(right.getBlue() > 200 && right.getRed() < 50, right.toString());
		// each paint sends the gradient again, and the same parameters give the same command
		byte[] gradient = rec(30, 0, 0xFF0000, 0x0000FF, 0, 50, 50, 0, 0, 0, 0);
		assertSame(new CommandDecoder().decode(gradient, false, 0), new CommandDecoder().decode(gradient, false, 0));
	}

	static Stream<Arguments> newCommands()
	{
		return Stream.of(
				// name, records, x, y, expected colour
				Arguments.of("line16", new byte[][] { pen(1), rec(3, s(5), s(20), s(90), s(20)) }, 50, 20, RED),
				Arguments.of("line32", new byte[][] { pen(1), rec(11, 5, 20, 90, 20) }, 50, 20, RED),
				Arguments.of("frame", new byte[][] { pen(1), rec(5, s(10), s(10), s(50), s(50)) }, 10, 30, RED),
				Arguments.of("frame-hollow", new byte[][] { pen(1), rec(5, s(10), s(10), s(50), s(50)) }, 30, 30, WHITE),
				Arguments.of("roundrect", new byte[][] { pen(1), rec(9, s(10), s(10), s(60), s(60)) }, 35, 35, GREEN),
				Arguments.of("roundrect-corner", new byte[][] { pen(1), rec(9, s(10), s(10), s(60), s(60)) }, 11, 11, WHITE),
				Arguments.of("ellipse", new byte[][] { pen(1), rec(20, s(10), s(10), s(60), s(60)) }, 35, 35, GREEN),
				Arguments.of("ellipse-corner", new byte[][] { pen(1), rec(20, s(10), s(10), s(60), s(60)) }, 14, 14, WHITE),
				Arguments.of("clip", new byte[][] { pen(1), rec(12, s(0), s(0), s(20), s(20)), rec(1, 0, s(10), s(10), s(50), s(10), s(50), s(50), s(10), s(50)) }, 30, 30, WHITE),
				Arguments.of("scale", new byte[][] { pen(1), rec(31, s(10), s(10), 2f, 2f), rec(1, 0, s(0), s(0), s(10), s(0), s(10), s(10), s(0), s(10)) }, 25, 25, GREEN),
				Arguments.of("focus", new byte[][] { rec(36, s(10), s(10), s(50), s(50)) }, 10, 20, BLACK),
				Arguments.of("focus-gap", new byte[][] { rec(36, s(10), s(10), s(50), s(50)) }, 10, 21, WHITE),
				Arguments.of("linestyle", new byte[][] { pen(1), rec(37, s(5), s(0)), rec(3, s(5), s(50), s(90), s(50)) }, 50, 52, RED));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("newCommands")
	void newCommandLayoutsPaint(String name, byte[][] records, int x, int y, int expected)
	{
		BufferedImage img = paint(new TestDrawContext(), records);
		assertEquals(expected, rgb(img, x, y), name);
	}

	@Test
	void textIsDrawnRightAlignedInFontColour()
	{
		// SetFont: colour, flags, size, name; DrawText: rectangle, alignment (2 right | 4 centred), text
		BufferedImage img = paint(new TestDrawContext(),
				rec(6, 0xFF0000, 0, s(30), "Dialog"),
				rec(4, s(0), s(0), s(100), s(100), s(2 | 4), "HH"));
		int leftHalf = 0, rightHalf = 0;
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 100; x++)
				if (new Color(img.getRGB(x, y)).getGreen() < 100)
				{
					if (x < 50) leftHalf++; else rightHalf++;
				}
		assertEquals(0, leftHalf);
		assertTrue(rightHalf > 20);
	}

	@Test
	void rotatedPieIsDrawnTheSameOnEachExecute()
	{
		// corners (50,10) (50,50) (10,50) (10,10): the first edge points down, a quarter turn; angles 0 and 360; filled
		Drawable pie = new CommandDecoder().decode(rec(35, s(50), s(10), s(50), s(50), s(10), s(50), s(10), s(10), s(0), s(360), s(1)), false, 0);
		TestDrawContext ctx = new TestDrawContext();
		paint(ctx, pen(1));
		for (int i = 0; i < 2; i++)
		{
			BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			pie.execute(g, ctx);
			g.dispose();
			assertEquals(GREEN, rgb(img, 30, 30));
			assertEquals(BLACK, rgb(img, 70, 30));
		}
	}

	@Test
	void unknownCodePaintsNothing()
	{
		BufferedImage img = paint(new TestDrawContext(), rec(99, 1, 2, 3));
		assertEquals(WHITE, rgb(img, 0, 0));
		assertTrue(new CommandDecoder().decode(rec(99), false, 0) instanceof UnknownCommand);
	}

	@Test
	void invalidateRecordWithoutOptionalFlagsStillFlips()
	{
		TestDrawContext ctx = new TestDrawContext();
		paint(ctx, rec(7, s(1), s(2), s(11), s(22)));
		assertEquals(1, ctx.flipped.size());
		assertEquals(new Rectangle(1, 2, 10, 20), ctx.flipped.get(0));
	}

	@Test
	void truncatedRecordFails()
	{
		byte[] r = rec(1, 0, s(10));
		assertThrows(BufferUnderflowException.class, () -> new CommandDecoder().decode(r, false, 0));
	}

	@Test
	void recordIsReadFromItsOffset()
	{
		byte[] first = rec(99);
		byte[] second = pen(3);
		byte[] both = new byte[first.length + second.length];
		System.arraycopy(first, 0, both, 0, first.length);
		System.arraycopy(second, 0, both, first.length, second.length);
		TestDrawContext ctx = new TestDrawContext();
		new CommandDecoder().decode(both, false, first.length).execute(null, ctx);
		assertEquals(3, ctx.style.getLineStyle().getWidth());
		assertEquals(Color.RED, ctx.style.getLineStyle().getPaint().getColor());
	}
}
