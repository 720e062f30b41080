package _3S.CoDeSys.drawing.imagepool;

import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.core.exceptions.WrappedException;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;

import javax.swing.ImageIcon;

/**
 * Utilities for handling icons in webvisu
 */
public final class ImageUtils {
	
	private ImageUtils(){
	}

	/**
	 * creates or uses an indexed 8-bit color model
	 * @param img image
	 * @return <code>img</code> if it is indexed, otherwise <code>img</code> converted to indexed
	 */
	private static BufferedImage ensureIndexed(final BufferedImage img) {
		// A non-indexed image is redrawn into TYPE_BYTE_INDEXED, so its colours are mapped onto
		// that type's default palette. The transparent colour is then looked up in that palette.
		BufferedImage indexed = null;
		final ColorModel cm = img.getColorModel();
		if (cm instanceof java.awt.image.IndexColorModel) {
			indexed = img;
		} else {
			final int width = img.getWidth();
			final int height = img.getHeight();
			indexed = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
			final Graphics2D g = indexed.createGraphics();
			g.drawImage(img, 0, 0, null);
			g.dispose();
		}
		return indexed;
	}

	/**
	 * set transparent color in image
	 * @param img image
	 * @param col color to set transparent
	 * @return <code>img</code> if it is not indexed, otherwise <code>img</code> with <code>col</code> set transparent
	 */
	private static BufferedImage withTransparentColor(final BufferedImage img, final Color col) {
		final ColorModel cm = img.getColorModel();
		if (!(cm instanceof java.awt.image.IndexColorModel)) {
			return img;
		}

		final IndexColorModel icm = (IndexColorModel) cm;
		final WritableRaster raster = img.getRaster();
		
		final int size = icm.getMapSize();
		final byte[] reds = new byte[size];
		final byte[] blues = new byte[size];
		final byte[] greens= new byte[size];
		icm.getReds(reds);
		icm.getGreens(greens);
		icm.getBlues(blues);
		
		//
		// find index of color to make transparent
		//
		final byte r = (byte)col.getRed();
		final byte g = (byte)col.getGreen();
		final byte b = (byte)col.getBlue();
		int trans = 0;
		boolean transparent = false;
		// No break: when several entries match, the last one becomes transparent.
		for(int i=0; i<size; i++) {
			if(reds[i] == r && greens[i] == g && blues[i] == b) {
				trans = i;
				transparent = true;
			}
		}

		//
		// create new color model
		//
        BufferedImage transparentImage = null;
        // The new image shares the raster of img, so both keep the same pixel data. Without a
        // matching entry img is returned unchanged and nothing becomes transparent.
        if(transparent) {
			final ColorModel newCm = new IndexColorModel(8,size,reds,greens,blues,trans);
			transparentImage= new BufferedImage(newCm, raster, img.isAlphaPremultiplied(), null);
		} else {
			transparentImage = img;
		}
		return transparentImage;
	}
	
	/**
	 * create transparent image from <code>img</code>
	 * @param img image
	 * @param col transparent color
	 * @return transparent image
	 */
	public static BufferedImage createTransparentImage(Image img, final Color col) throws WrappedException {
		BufferedImage bufferedImg = null;
		if (img instanceof BufferedImage) {
			bufferedImg = (BufferedImage) img;
		} else {
			// ImageIcon waits for the image to load, so width and height below are known.
			img = new ImageIcon(img).getImage();

		    final GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
            try {
    		    final GraphicsDevice device = environment.getDefaultScreenDevice();
    		    final GraphicsConfiguration configuration = device.getDefaultConfiguration();
    		    bufferedImg = configuration.createCompatibleImage(img.getWidth(null), img.getHeight(null), Transparency.BITMASK);
            } catch (HeadlessException e) { ExceptionReporter.report(e); }

			if (null == bufferedImg) {
                // Used when the screen cannot be queried, e.g. in a headless environment.
                bufferedImg = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB); // failover
            }
		}

		bufferedImg = withTransparentColor(ensureIndexed(bufferedImg), col);

		// The source is drawn after the palette is fixed, so its pixels are mapped into the
		// indexed palette that already holds the transparent entry.
		final Graphics g = bufferedImg.createGraphics();
		g.drawImage(img, 0, 0, null);
        g.dispose();

		return bufferedImg;
	}
}
