package _3S.CoDeSys.drawing.imagepool;

/**
 * One image of a group: its name and file, the loaded image, and the raw bitmap data used to build
 * recoloured copies.
 */
public final class ImageEntry {

    // filename of bitmap/gif file
    private String      fileName;
    // name of the entry
    private String      name;
    private java.awt.Image image;

    public String getFileName() { return fileName; }
    public String getName() { return name; }
    public java.awt.Image getImage() { return image; }

    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setName(String name) { this.name = name; }
    public void setImage(java.awt.Image image){this.image=image; }

    private int width;
    private int height;
    private short bitCount;
    private byte[] redPalette;
    private byte[] greenPalette;
    private byte[] bluePalette;
    private byte[] transparency;
    private int colorCount;
    private byte[] pixels;
    private int[] colors;

	/**
     * Sets the image data in the entry
     * @param imageWidth width of image
     * @param imageHeight height of image
     * @param imageBitCount bitcount of the image
     * @param redPal red palette
     * @param greenPal green palette
     * @param bluePal blue palette
     * @param imageColorCount count of colors in image
     * @param imagePixels array of pixels
     * @param imageColors array of RGB colors
     */
	public void setData(int imageWidth,
            int imageHeight,
            short imageBitCount,
            byte[] redPal,
            byte[] greenPal,
            byte[] bluePal,
            int imageColorCount,
            byte[] imagePixels,
            int[] imageColors)
	{
	    // Arrays are kept by reference, not copied.
	    width = imageWidth;
	    height = imageHeight;
	    bitCount = imageBitCount;
	    redPalette = redPal;
	    greenPalette = greenPal;
	    bluePalette = bluePal;
	    colorCount = imageColorCount;
	    pixels = imagePixels;
        colors = imageColors;
	}

    /**
     * Get an MemoryImageSource representation of this object.
     * @param col transparent color
     */
    public java.awt.image.MemoryImageSource toMemoryImageSource(java.awt.Color col)
    {
        // Pixels are row-major with a scan width of width. With neither a palette nor more than 8
        // bits per pixel this returns null.
        java.awt.image.MemoryImageSource image = null;
        java.awt.image.ColorModel cm;

        if (colorCount > 0)
        {
        	// Channels above 127 turn negative as bytes, e.g. 200 becomes -56. The palette bytes
        	// are signed too, so equality still holds.
        	byte red = (byte) col.getRed();
        	byte green = (byte) col.getGreen();
        	byte blue = (byte) col.getBlue();

        	// Palette entries exactly equal to col get alpha 0 and all others 255. The palette
        	// arrays need at least colorCount entries.
        	transparency = new byte[colorCount];
        	for (int j = 0; j < colorCount; j++)
        	{
        		if ((bluePalette[j] == blue) &&
        			(greenPalette[j] == green) &&
        			(redPalette[j] == red))
        		{
        			transparency[j] = 0;
        		}
        		else
        		{
        			transparency[j] = (byte)-1;
        		}
        	}

            cm = new java.awt.image.IndexColorModel(bitCount, colorCount, redPalette, greenPalette, bluePalette, transparency);

            image = new java.awt.image.MemoryImageSource(width, height, cm, pixels, 0, width);
        }
        else
        {
            if (bitCount > 8)
            {
                int[] alpha;

                alpha = new int[colors.length];
                // Packed RGB of col, e.g. (255, 0, 255) gives 0xFF00FF, compared with the low 24
                // bits of each pixel. Matches become fully transparent, and other pixels get alpha
                // forced to 0xFF.
                int trans = ((col.getRed() & 0xFF) << 16) | ((col.getGreen() & 0xFF) << 8) | (col.getBlue() & 0xFF);

                int maxValue = (int)0xFFFFFF;
                int maxAlpha = (int)0xFF000000;

                for (int i = 0; i < colors.length; i++)
                {
                    if ((colors[i] & maxValue) == trans)
                    {
                        alpha[i] = 0;
                    }
                    else
                    {
                        alpha[i] = (maxAlpha | colors[i]);
                    }
                }

                cm = java.awt.image.ColorModel.getRGBdefault();
                image = new java.awt.image.MemoryImageSource(width, height, cm, alpha, 0, width);

            }
        }
        
        return image;
    }

}
