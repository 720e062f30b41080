package _3S.CoDeSys.client;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * Two images of the canvas' size: items are drawn onto the back image (interactive mode) or the front
 * image, flipping copies the back image onto the front, and the front image is what is painted on screen.
 */
public class DoubleBuffer
{
    private final BufferedImage front;
    private final BufferedImage back;
    private final Graphics2D frontGraphics;
    private final Graphics2D backGraphics;
    private final Component owner;

    public DoubleBuffer(GraphicsConfiguration config, Dimension size, Component owner)
    {
        int width = Math.max(1, size.width);
        int height = Math.max(1, size.height);
        front = config.createCompatibleImage(width, height);
        back = config.createCompatibleImage(width, height);
        frontGraphics = front.createGraphics();
        backGraphics = back.createGraphics();
        this.owner = owner;
    }

    public void flip()
    {
        flipRegion(new Rectangle(0, 0, front.getWidth(), front.getHeight()));
    }

    public void flipRegion(Rectangle region)
    {
        Rectangle r = region.intersection(new Rectangle(0, 0, front.getWidth(), front.getHeight()));
        if (r.isEmpty())
            return;
        synchronized (this)
        {
            Graphics2D g = front.createGraphics();
            g.drawImage(back, r.x, r.y, r.x + r.width, r.y + r.height, r.x, r.y, r.x + r.width, r.y + r.height, null);
            g.dispose();
        }
    }

    public Graphics2D getFrontGraphics()
    {
        return frontGraphics;
    }

    public Graphics2D getBackGraphics()
    {
        return backGraphics;
    }

    /**
     * Paints the front image; a null observer stands for the owning component.
     */
    public void paintTo(Graphics2D g, ImageObserver observer)
    {
        synchronized (this)
        {
            g.drawImage(front, 0, 0, null != observer ? observer : owner);
        }
    }
}
