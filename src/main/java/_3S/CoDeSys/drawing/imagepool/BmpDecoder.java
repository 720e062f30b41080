package _3S.CoDeSys.drawing.imagepool;

import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a Windows bitmap (.bmp): uncompressed 1, 4, 8, 24 and 32 bits per pixel (32 bits also
 * with the standard BI_BITFIELDS masks). Palette images keep one byte per pixel and their
 * palette; true-colour images keep one 0xFFRRGGBB int per pixel. Rows are stored top-down.
 */
final class BmpDecoder
{
	private static final int BI_RGB = 0;
	private static final int BI_BITFIELDS = 3;

	private int width;
	private int height;
	private short bitCount;
	private int colorCount;
	private byte[] red;
	private byte[] green;
	private byte[] blue;
	private byte[] pixels;
	private int[] colors;

	/**
	 * Reads the whole stream and decodes it.
	 *
	 * @throws IOException if the data is not a supported bitmap.
	 */
	void load(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) > 0)
			out.write(chunk, 0, n);
		byte[] b = out.toByteArray();

		if (b.length < 54 || b[0] != 'B' || b[1] != 'M')
			throw new IOException("Not a BMP file");
		int dataOffset = int32(b, 10);
		int headerSize = int32(b, 14);
		width = int32(b, 18);
		int h = int32(b, 22);
		boolean topDown = h < 0;
		height = Math.abs(h);
		bitCount = (short)int16(b, 28);
		int compression = int32(b, 30);
		int clrUsed = int32(b, 46);

		if (compression != BI_RGB && !(compression == BI_BITFIELDS && bitCount == 32))
			throw new IOException("Compressed BMP not supported: " + compression);
		if (bitCount != 1 && bitCount != 4 && bitCount != 8 && bitCount != 24 && bitCount != 32)
			throw new IOException("BMP bit count not supported: " + bitCount);

		int stride = ((width * bitCount + 31) / 32) * 4;
		if (dataOffset + (long)stride * height > b.length)
			throw new IOException("BMP data truncated");

		if (bitCount <= 8)
		{
			colorCount = clrUsed > 0 ? clrUsed : 1 << bitCount;
			red = new byte[colorCount];
			green = new byte[colorCount];
			blue = new byte[colorCount];
			int pal = 14 + headerSize;
			for (int i = 0; i < colorCount; i++)
			{
				blue[i] = b[pal + 4 * i];
				green[i] = b[pal + 4 * i + 1];
				red[i] = b[pal + 4 * i + 2];
			}
			pixels = new byte[width * height];
			int mask = (1 << bitCount) - 1;
			for (int y = 0; y < height; y++)
			{
				int row = dataOffset + (topDown ? y : height - 1 - y) * stride;
				for (int x = 0; x < width; x++)
				{
					int bit = x * bitCount;
					int v = (b[row + bit / 8] & 0xFF) >> (8 - bitCount - bit % 8);
					pixels[y * width + x] = (byte)(v & mask);
				}
			}
		}
		else
		{
			colorCount = 0;
			int bytesPerPixel = bitCount / 8;
			colors = new int[width * height];
			for (int y = 0; y < height; y++)
			{
				int row = dataOffset + (topDown ? y : height - 1 - y) * stride;
				for (int x = 0; x < width; x++)
				{
					int p = row + x * bytesPerPixel;
					colors[y * width + x] = 0xFF000000 | ((b[p + 2] & 0xFF) << 16) | ((b[p + 1] & 0xFF) << 8) | (b[p] & 0xFF);
				}
			}
		}
	}

	/**
	 * Stores the decoded data in the entry, so it can build recoloured copies.
	 */
	void populate(ImageEntry entry)
	{
		entry.setData(width, height, bitCount, red, green, blue, colorCount, pixels, colors);
	}

	/**
	 * The decoded image, fully opaque.
	 */
	ImageProducer toImage()
	{
		if (colorCount > 0)
		{
			ColorModel cm = new IndexColorModel(8, colorCount, red, green, blue);
			return new MemoryImageSource(width, height, cm, pixels, 0, width);
		}
		return new MemoryImageSource(width, height, ColorModel.getRGBdefault(), colors, 0, width);
	}

	private static int int32(byte[] b, int off)
	{
		return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
	}

	private static int int16(byte[] b, int off)
	{
		return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8);
	}
}
