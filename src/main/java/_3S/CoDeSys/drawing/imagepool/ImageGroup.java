package _3S.CoDeSys.drawing.imagepool;

import _3S.CoDeSys.visu.VisuResolver;
import _3S.CoDeSys.core.Nodes.TreeNode;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.core.exceptions.CodeSysException;
import _3S.CoDeSys.core.exceptions.DeviceException;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.core.online.RemoteFile;
import app.graphics.Size;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * A named group of images from one library. Image names match case-insensitively; each entry's
 * image is loaded on first request and then kept.
 */
final public class ImageGroup implements VisuResolver
{
    private Hashtable<String,ImageEntry> images = null;
    private String libraryName = null;
    private String groupName = null;
    private RemoteFile source = null;
    private WebVisu visu = null;

    /**
     * protected constructor. Should only be created by the application registry
     * @param visu the visualization used to create and load the images
     * @param source RemoteFileCollection where the image name can be resolved
     * @param libraryName the name of the library where the group resides
     * @param groupName the name of the group
     */
    ImageGroup(WebVisu visu, RemoteFile source, String libraryName, String groupName)
    {
        images = new Hashtable<String,ImageEntry>(50);
        this.libraryName = libraryName;
        this.source = source;
        this.visu = visu;
        this.groupName = groupName;
    }

    /**
     * get the name of the library
     * @return the name of the library
     */
    String getLibraryName()
    {
        return libraryName;
    }

    /**
     * get the name of the group
     * @return the name of the group
     */
    String getGroupName()
    {
        return groupName;
    }

    /**
     * add a image to the group.
     * The image is put into a Hashtable using
     * the image name as the key
     * @param entry the description of the image to be added
     */
    void addImage(ImageEntry entry)
    {
        // Keys are lower-cased so hasImage and getEntry match any spelling. A second entry whose
        // name differs only in case replaces the first.
        String key = entry.getName().toLowerCase();
        images.put(key, entry);
    }

    /**
     * check if an image with a specific name exists in the group
     * @param name the name of the image
     * @return true if image is found
     */
    boolean hasImage(String name)
    {
        String key = name.toLowerCase();
        return images.containsKey(key);
    }

    public ImageEntry getEntry(String name)
    {
        String key = name.toLowerCase();
        return images.get(key);
    }

    /**
     * Builds a new image on every call with the given colour made transparent, and nothing is
     * cached. Returns null for an unknown name.
     */
    public Image getColoredImage(String name, Color color) throws CodeSysException
    {
        ImageEntry entry = getEntry(name);
        Image img = null;
        if (entry != null)
        {
            img = visu.createImage(entry.toMemoryImageSource(color));
        }
        return img;
    }

    /**
     * Loads the file only while the entry holds no image. A failed load leaves null behind, so the
     * next call tries again. The 1x1 placeholder is kept.
     */
    public Image getImage2(String name) throws CodeSysException {
        ImageEntry entry = getEntry(name);
        if (entry != null && entry.getImage() == null)
        {
            entry.setImage(loadImageFile(entry));
        }

        if (entry != null)
        {
            return entry.getImage();
        }
        else
        {
            return null;
        }
    }

    /**
     * Only .bmp, .gif, .jpg and .png names are loaded, and any other extension returns null. The
     * lower-cased file name is also the name requested from the source.
     */
    private Image loadImageFile(ImageEntry entry)
    {
        try
        {
        	String fileName = entry.getFileName().toLowerCase();
            if (visu.isDebug()) {
            	System.out.println("Load image file: " + fileName);
            }
            if(fileName.endsWith(".bmp"))
            {
                InputStream stream = source.openStream(fileName);
                final BmpDecoder decoder = new BmpDecoder();
                decoder.load(stream);
                stream.close();
                decoder.populate(entry);

                return visu.createImage(decoder.toImage());
            }
            else
            {
	        	if (fileName.endsWith(".gif") ||
	        		fileName.endsWith(".jpg") ||
	        		fileName.endsWith(".png"))
	        	{
	                // The name becomes a path relative to the source URL, so spaces must be
	                // escaped. No other character is.
	                fileName = fileName.replace(" ", "%20");

	                Image image = null;

                    if(!visu.isStandalone()) {
                        image = visu.getImage(source.getUrl(), fileName);
                    } else {
                        URL url = new URL(source.getUrl(), fileName);
                        image = Toolkit.getDefaultToolkit().getImage(url);
                    }
                    if(image!=null)
	                {
	                    //Now make sure the image has been loaded before returning....
	                    Component dummy = visu;
	                    // Toolkit images load asynchronously. statusAll(true) starts loading, and
	                    // the loop polls every 50 ms and gives up after about 2000 ms. A failed
	                    // load never reaches COMPLETE, so it also waits the full two seconds.
	                    MediaTracker tracker = new MediaTracker(dummy);
	                    tracker.addImage(image,0);

	                    if(tracker!=null)
	                    {
	                        final long start = System.currentTimeMillis();
	                        while(tracker.statusAll(true) != MediaTracker.COMPLETE)
	                        {
	                            try
	                            {
	                                Thread.sleep(50);
	                                if (System.currentTimeMillis() - start > 2000)
	                                {
	                                    // after two seconds return image,
	                                    // even if still not complete
	                                    return image;
	                                }
	                            }
	                            catch (Exception e)
	                            {
	                            }
	                        }
	                    }
	                }
	                return image;
	        	}
            }
        }
        catch (MalformedURLException e)
        {
            ExceptionReporter.report(e);
        }
        catch (DeviceException e)
        {
            // getImage2 caches a non-null placeholder, so a device error is not retried for that
            // entry.
            System.err.println("OnlineConnectionException when loading image: " + e.getMessage());
            // at least return a mini 1x1 pixel image
            return new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
        }
        catch (CodeSysException e)
        {
            ExceptionReporter.report(e);
        }
        catch (IOException e)
        {
            ExceptionReporter.report(e);
        }

        return null;
    }

    @Override
    public Size resolveVisu(String name)
    {
        // The name is the pool id (library.image) the pool found this group by; the group knows
        // its images by the part after the last dot, as DrawImageCommand asks for them. An unknown
        // name gives a size of -1 by -1. After the two-second timeout the size may still
        // be unknown, and getWidth and getHeight then return -1.
        Image image = getImage2(name.substring(name.lastIndexOf('.') + 1));
        if (image == null)
        {
            return new Size(-1, -1);
        }
        int width = image.getWidth(null);
        int height = image.getHeight(null);

        return new Size(width, height);
    }

    @Override
    public TreeNode getNode() {
        return null;
    }

    @Override
    public void setNode(TreeNode node) {
    }
}
