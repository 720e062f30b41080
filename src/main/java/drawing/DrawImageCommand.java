/*
 * Decodes an image-drawing command and paints a pooled image into its bounds, following flag bits
 * for scaling, alignment, clipping, framing and a transparent color. The constructor reads the
 * image key, three points, the flags, the transparent color and, when enough bytes remain, an x/y
 * scale pair. execute may rotate the graphics, loads the image through loadImage, picks a target
 * rectangle from the scale or fit flags, narrows the clip, draws, and then restores the clip and
 * transform. A scaled draw rewrites the flags on its first execution, so every later execution
 * takes the size-to-image path using the stored scaledRect.
 */
package drawing;

import _3S.CoDeSys.core.exceptions.CodeSysException;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.core.exceptions.WrappedException;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.drawing.imagepool.ImageEntry;
import _3S.CoDeSys.drawing.imagepool.ImageGroup;
import _3S.CoDeSys.drawing.imagepool.ImageUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.UnsupportedEncodingException;

final class DrawImageCommand extends BaseShape implements Drawable {

    /**
     * Bit masks tested against flags; they combine. For example, CLIP together with DRAW_FRAME
     * draws a clipped image with a border.
     */
    private static final int SCALE_TO_FIT = 0x0001;
    private static final int SIZE_TO_IMAGE = 0x0002;
    private static final int APPLY_SCALE = 0x0004;
    private static final int DRAW_FRAME = 0x0008;
    private static final int CLIP = 0x0010;
    private static final int TRANSPARENT_BACKGROUND = 0x0020;
    
    /**
     * Alignment bits. Center and right (or bottom) are checked separately, so if both are set,
     * both offsets are added.
     */
    private static final int ALIGN_CENTER_X = 0x0080;
    private static final int ALIGN_RIGHT    = 0x0100;
    private static final int ALIGN_CENTER_Y = 0x0400;
    private static final int ALIGN_BOTTOM   = 0x0800;
    
    /**
     * Lookup key for the image group. It becomes "type.id" when a type key is present, and the
     * part after the last dot selects the image inside the group.
     */
    private String imageId = "";
    private int flags;
    private float rotation;
    private boolean hasScale = false;
    private float scaleX;
    private float scaleY;
    /**
     * Computed from the scale on the first scaled execute and reused by every later execute.
     */
    private Rectangle scaledRect;
    private int transparentColor;
        
    DrawImageCommand(CommandInput in) throws WrappedException {
        try {
            // Recorded so the constructor can work out how many bytes of this command are still
            // unread.
            int startPosition = in.getPosition();
            String typeKey = in.readString(in.readShort(), "ISO-8859-1");
            imageId = in.readString(in.readShort(), "ISO-8859-1");
            // An empty type key leaves the id unqualified.
            if(!"".equals(typeKey)) {
                imageId = typeKey + "." + imageId;
            }
            Point[] coords = new Point[3];
            for (int i = 0; i < coords.length; i++) {
                coords[i] = new Point();
                coords[i].x = in.readCoordinate();
                coords[i].y = in.readCoordinate();
            }
            // Two bytes between the points and the flags are skipped unread.
            in.skip(2);
            flags = in.readInt();
            
            transparentColor = in.readInt();

            int position = in.getPosition();
            // The bytes left are the command length minus what has been consumed. More than 8 left
            // means the scale pair follows. For example, length 40 with 30 consumed leaves 10, so
            // the scale is read.
            int bytesLeft = in.getLength() - (position - startPosition);
            if(bytesLeft > 8) {
                hasScale = true;
                this.scaleX = in.readFloat();
                this.scaleY = in.readFloat();
            }
            // For Image-Drawing only the 'rotation' is used.
            rotation = (float)Math.atan((double)(coords[1].y - coords[0].y)/(double)(coords[1].x - coords[0].x));
            
            // The first and third points are opposite corners. The second point only feeds the
            // rotation angle.
            super.setBounds(BaseShape.rectangleFromCorners(coords[0].x, coords[0].y, coords[2].x, coords[2].y));
        } catch (UnsupportedEncodingException e) {
            ExceptionReporter.report(e);
        }
        
    }
                
    @Override
    public void execute(Graphics2D g, DrawContext context) throws CodeSysException {
        
        // Any nonzero angle rotates the image, whatever the sign of the slope.
        boolean rotated = (Math.abs(rotation) > 0.0f) ? true : false;
        
        // Saved so the rotation can be undone at the end; it stays null when nothing is rotated.
        AffineTransform oldTransform = null;
        if (rotated) {
            oldTransform = g.getTransform();

            Rectangle rect = super.getBounds();
            // Rotates about the top-left corner of the stored bounds, not the computed rectangle.
            g.rotate(rotation, rect.x, rect.y);
        }
        
        Image image = loadImage();
        WebVisu webVisu = context.getWebVisu();
        if (hasScale && ((flags & APPLY_SCALE) != 0) && null != image) {
            // Works on a clone, so the alignment offsets below change only the copy.
            Rectangle r = (Rectangle)super.computeRectangle(context).clone();
            int oldWidth = r.width;
            int oldHeight = r.height;
            // The new size is the image size times the scale: 0.5 on a 200-pixel-wide image gives
            // width 100. Centering that in a 300-wide box then moves x by 150 - 50 = 100.
            r.width = (short) (scaleX * image.getWidth(webVisu));
            r.height = (short) (scaleY * image.getHeight(webVisu));
            
            if ((flags & ALIGN_CENTER_X) != 0)
                r.x += (oldWidth / 2 - r.width / 2);
            
            if ((flags & ALIGN_RIGHT) != 0)
                r.x += (oldWidth - r.width);
            
            if ((flags & ALIGN_CENTER_Y) != 0)
                r.y += (oldHeight / 2 - r.height / 2);
            
            if ((flags & ALIGN_BOTTOM) != 0)
                r.y += (oldHeight - r.height);
            
            scaledRect = r;
            // change draw command into size to image cmd
            flags &= ~APPLY_SCALE;
            flags |= SIZE_TO_IMAGE;
        }
        
        Rectangle rect = super.computeRectangle(context);
        Shape clip = g.getClip();
        // This is true when g has no clip at all. In that case a huge rectangle is used for the
        // containment test, and null is put back at the end.
        boolean hasClip = null == clip;
        
        if ((flags & CLIP) != 0) {
            if (hasClip)
                clip = new Rectangle(-Integer.MAX_VALUE/2, -Integer.MAX_VALUE/2, Integer.MAX_VALUE, Integer.MAX_VALUE);
            
            // If the whole image rectangle fits in the current clip, clip to the rectangle.
            // Otherwise clip to the overlap of the two boxes: clip 0..100 and rect 80..150 in x
            // give 80..100, width 20.
            if (clip.contains(rect.x, rect.y, rect.width, rect.height))
                g.setClip(rect);
            else {
                Rectangle c = clip.getBounds();
                int cx1 = c.x;
                int cx2 = cx1 + c.width;
                int cy1 = c.y;
                int cy2 = cy1 + c.height;
                
                int rx1 = rect.x;
                int rx2 = rx1 + rect.width;
                int ry1 = rect.y;
                int ry2 = ry1 + rect.height;
                
                rx1 = Math.max(cx1, rx1);
                rx2 = Math.min(cx2, rx2);
                ry1 = Math.max(cy1, ry1);
                ry2 = Math.min(cy2, ry2);
                
                g.setClip(new Rectangle(rx1, ry1, rx2 - rx1, ry2 - ry1));
            }
        }
        
        if (null != image) { // draw image if there is one
            // SIZE_TO_IMAGE stretches the image to the box, using the scaled box when a scale was
            // read. SCALE_TO_FIT keeps the aspect ratio. With neither flag, the image is drawn at
            // its natural size.
            if ((flags & SIZE_TO_IMAGE) != 0) {
                if (hasScale) {
                    g.drawImage(image, scaledRect.x, scaledRect.y, scaledRect.width, scaledRect.height, webVisu);
                } else {
                    g.drawImage(image, rect.x, rect.y, rect.width, rect.height, webVisu);
                }
            } else if ((flags & SCALE_TO_FIT) != 0) {
                int rectWidth = rect.width;
                int rectHeight = rect.height;
                int imageWidth = image.getWidth(context.getWebVisu());
                int imageHeight = image.getHeight(context.getWebVisu());

                double xFactor = rectWidth * 1.0 / imageWidth;
                double yFactor = rectHeight * 1.0 / imageHeight;
                // The smaller factor makes the image fit both ways. A 200x100 box and a 400x100
                // image give factors 0.5 and 1.0, so the image is drawn at 200x50.
                double scale = Math.min(xFactor, yFactor);
                
                int tempImageHeight = (int)(imageHeight * scale);
                int tempImageWidth = (int)(imageWidth * scale);
                
                if ((flags & ALIGN_CENTER_X) != 0 &&
                        tempImageWidth < rect.width) {
                    // The offsets are added to rect itself, so the frame drawn below also uses the
                    // shifted position.
                    rect.x += (rect.width / 2 - tempImageWidth / 2);
                }
                if ((flags & ALIGN_RIGHT) != 0 &&
                        tempImageWidth < rect.width) {
                    rect.x += (rect.width - tempImageWidth);
                }
                
                if ((flags & ALIGN_CENTER_Y) != 0 &&
                        tempImageHeight < rect.height) {
                    rect.y += (rect.height / 2 - tempImageHeight / 2);
                }
                if ((flags & ALIGN_BOTTOM) != 0 &&
                        tempImageHeight < rect.height) {
                    rect.y += (rect.height - tempImageHeight);
                }
                
                g.drawImage(image, rect.x, rect.y, tempImageWidth, tempImageHeight, webVisu);
            } else {
                g.drawImage(image, rect.x, rect.y, webVisu);
            }
        }
        
        // Puts back the clip g had before, or null if it had none.
        if (hasClip)
            clip = null;
        
        g.setClip(clip);
        
        if ((flags & DRAW_FRAME) != 0) {
            // The frame uses the element's line style around rect, after the clip has been
            // restored.
            DrawRectCommand.paintRectBorder(g, null, context.getElementStyle().getLineStyle(), rect);
        }
        
        if (rotated) {
            // reset the image rotation
            g.setTransform(oldTransform);
        }
    }
    
    /**
     * Returns null when the id is empty, the group is not found, or the image reports negative
     * width and height. Otherwise the transparent color is applied if TRANSPARENT_BACKGROUND is
     * set.
     */
    private Image loadImage() throws CodeSysException {
        Image image = null;
        if (imageId != null && imageId.length() > 0) {
            ImageGroup repository = (ImageGroup) WebVisuContext.lookup.read(imageId);
            if (null != repository) {
                // Only the segment after the last dot names the image inside the group;
                // "type.logo" selects "logo".
                String[] context = imageId.split("\\.");                
                image = repository.getImage2(context[context.length - 1]);
            }
            // An image is treated as missing only when both dimensions are negative.
            if (null != image && 0 > image.getHeight(null) && 0 > image.getWidth(null)) {
                WebVisu.log(2, String.format("Image for image ID %1$s not found", imageId));            
                image = null;
            }
            if (null != image) {
                if ((flags & TRANSPARENT_BACKGROUND) != 0) {
                    String[] context = imageId.split("\\.");                    
                    ImageEntry entry = repository.getEntry(context[context.length - 1]);

                    // BMP entries get their transparency from the repository. Other images are
                    // processed with ImageUtils.
                    if (entry != null && entry.getName().toLowerCase().endsWith(".bmp")) {
                        image = repository.getColoredImage(
                                context[context.length - 1],
                                new Color(this.transparentColor));
                    } else {
                        image = ImageUtils.createTransparentImage(image,
                                new Color(this.transparentColor));
                    }
                }
            }
        }
        
        return image;
    }
    
    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("DrawImageCommand: " + imageId);
        b.append(" Rectangle: ");
    	if ( null == bounds) {
            b.append("(null)");
    	} else {
            b.append(bounds.toString());
    	}
        return b.toString();
    }
}
