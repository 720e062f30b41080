package _3S.CoDeSys.drawing.imagepool;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

class BmpDecoderTest
{
	/** Bottom-up 2x2 bitmap: file header, 40-byte info header, palette, rows padded to 4 bytes. */
	static byte[] bmp(int bits, int[] palette, byte[] rows)
	{
		int paletteBytes = palette.length * 4;
		ByteBuffer b = ByteBuffer.allocate(54 + paletteBytes + rows.length).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte)'B').put((byte)'M').putInt(b.capacity()).putInt(0).putInt(54 + paletteBytes);
		b.putInt(40).putInt(2).putInt(2).putShort((short)1).putShort((short)bits).putInt(0)
				.putInt(rows.length).putInt(0).putInt(0).putInt(palette.length).putInt(0);
		for (int c : palette)
			b.putInt(c);
		b.put(rows);
		return b.array();
	}

	static int[] decode(byte[] file) throws Exception
	{
		BmpDecoder d = new BmpDecoder();
		d.load(new ByteArrayInputStream(file));
		d.populate(new ImageEntry());
		Image img = Toolkit.getDefaultToolkit().createImage(d.toImage());
		int[] px = new int[4];
		new PixelGrabber(img, 0, 0, 2, 2, px, 0, 2).grabPixels();
		return px;
	}

	@Test
	void decodesTrueColourAndPaletteImagesTopDown() throws Exception
	{
		// 24 bit, stored bottom row first as B,G,R: bottom = red, green; top = blue, white
		byte[] rgb = {
				0, 0, (byte)255, 0, (byte)255, 0, 0, 0,
				(byte)255, 0, 0, (byte)255, (byte)255, (byte)255, 0, 0 };
		assertArrayEquals(new int[] { 0xFF0000FF, 0xFFFFFFFF, 0xFFFF0000, 0xFF00FF00 }, decode(bmp(24, new int[0], rgb)));

		// 4 bit, palette black/red: bottom row = 1,0, top row = 0,1
		byte[] idx = { 0x10, 0, 0, 0, 0x01, 0, 0, 0 };
		assertArrayEquals(new int[] { 0xFF000000, 0xFFFF0000, 0xFFFF0000, 0xFF000000 },
				decode(bmp(4, new int[] { 0x000000, 0xFF0000 }, idx)));
	}

	@Test
	void rejectsCompressedBitmaps()
	{
		byte[] file = bmp(8, new int[] { 0 }, new byte[8]);
		file[30] = 1; // BI_RLE8
		assertThrows(IOException.class, () -> new BmpDecoder().load(new ByteArrayInputStream(file)));
	}
}
