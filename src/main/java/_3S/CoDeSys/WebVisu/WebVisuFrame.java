/*
 * Hosts the visualization client as a standalone desktop window. The constructor sizes an
 * undecorated frame to the screen and reads key=value settings from webclient_conf.ini in the
 * working directory into both the frame and the client. It then marks the client standalone and
 * runs init() and start() before showing the frame. The client's logical size follows the frame
 * size, minus a fixed border allowance when the window is decorated, and closing the window stops
 * the client and ends the process.
 */
package _3S.CoDeSys.WebVisu;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

public final class WebVisuFrame
    extends Frame implements WindowListener, ComponentListener
{
    private static final long serialVersionUID = 0L;

    public static void main(String[] args)
    {
        new WebVisuFrame();
    }
    
    /**
     * Static so that main() only needs to construct the frame.
     */
    private static WebVisu visu;
    /**
     * Set by the DECORATED key; when true, the border allowance is subtracted from the client
     * size.
     */
    private boolean decorated = false;

    public WebVisuFrame()
    {
        
        super.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        super.setLocation(0, 0);
        super.setBackground(Color.WHITE);
        super.setUndecorated(true);
        super.setTitle("WebVisualization www.visu-vendor.example");
        	
        visu = new WebVisu();
        
       	// Settings must be read before setStandalone() and init(): init() builds the runtime URL
       	// from fileName, and setUndecorated() is allowed only before the frame becomes
       	// displayable.
       	loadConfig();
        
        visu.setStandalone(true);
       	visu.init();
       	// For example, a decorated 1280x1024 frame gives the client 1272x988 here.
       	Dimension dim = super.getSize(); 

       	if (decorated)
       	{
       		dim.width -= 8;
       		dim.height -= 36;
       	}
       	
       	visu.setSize(dim);
       	visu.start();
      	super.add(visu);
       	
      	// Frame-level listeners feed the same client handlers, in addition to the ones the client
      	// registers on itself in init().
      	super.addMouseListener(visu);
       	super.addMouseMotionListener(visu);
    	super.addKeyListener(visu);
       	super.addWindowListener(this);
	   	super.addComponentListener(this);
       	
		super.transferFocus();
       	super.setVisible(true);
    }

    public void paint(Graphics graphics)
    {
    	// Delegates to the client's paint(), which resets the client size and schedules a repaint
    	// instead of drawing.
    	visu.paint(graphics);
    }
    
    public void update(Graphics graphics)
    {
    	visu.paint(graphics);
    }

    /**
     * Recomputes the client size from the frame size; for example, a decorated 1280x1024 frame
     * yields 1272x984.
     */
    private void resizeVisu()
    {
    	Dimension dim = super.getSize();
    	if (decorated)
    	{
    		dim.width -= 8;
    		dim.height -= 40;
    	}
    	visu.setSize(dim);
   }
    
    public void windowOpened(WindowEvent event)
    {
    }

	/**
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent e) 
    {
		// Resizing on every activation keeps the client size in step after the frame has been
		// hidden or moved between screens.
		resizeVisu();
	}

	/**
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent e) 
	{
		visu.stop();
    	System.exit(0);
    }
	
	/**
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent e) 
    {
		// Stopping the client before exiting unhooks its listeners and stops the canvas.
		visu.stop();
		System.exit(0);
	}
	/**
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e) {}
	/**
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e) {}
	/**
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent e) {}

    public void componentResized(ComponentEvent e)
    {
    	resizeVisu();
    }
    public void componentMoved(ComponentEvent e){}
    public void componentShown(ComponentEvent e){}
	public void componentHidden(ComponentEvent e) {}

    /**
     * Returns false on any exception, including a missing file. Reading stops at the failing line,
     * so later keys and the StartVisu fallback are skipped.
     */
    private boolean loadConfig()
	{
	    try
	    {
	        String line = null;
			boolean startVisuSet = false;
	
			String path = System.getProperty("user.dir");
			path = path + File.separator + "webclient_conf.ini";
	        BufferedReader reader = new BufferedReader(new FileReader(path));
	        while ((line = reader.readLine()) != null)
	        {
	            // Blank lines, lines starting with '#' or ';', and [section] headers are skipped;
	            // keys that match no branch below are ignored.
	            if (line.equals("") || line.startsWith("#") || line.startsWith(";") || (line.startsWith("[") && line.endsWith("]")))
	            {
	                continue;
	            }
	
	            // get the key value parts
	            int idx = line.indexOf("=");
	
	            // A line without '=' gives idx -1, so substring throws and loading ends.
	            String key = line.substring(0, idx).trim().toLowerCase();
	            String value = line.substring(idx + 1).trim();
	
	            if (key.equalsIgnoreCase("URL"))
	            {
					visu.setFileName(value);
	            }
				else if (key.equalsIgnoreCase("SIZE"))
	            {
					// Two tokens mean width,height and four mean left,top,width,height (for
					// example "0,0,800,600"); other counts are ignored. Tokens are not trimmed, so
					// a space after a comma makes parsing fail.
					StringTokenizer tokenizer = new StringTokenizer(value, ",");
					if (tokenizer.countTokens() == 2)
					{
						int width = new Integer(tokenizer.nextToken()).intValue();
						int height = new Integer(tokenizer.nextToken()).intValue();					
						super.setSize(width, height);
					}
					else if (tokenizer.countTokens() == 4)
					{
						int left = new Integer(tokenizer.nextToken()).intValue();
						int top = new Integer(tokenizer.nextToken()).intValue();
						int width = new Integer(tokenizer.nextToken()).intValue();
						int height = new Integer(tokenizer.nextToken()).intValue();					
					
						super.setLocation(left, top);
						super.setSize(width, height);
					}
	            }
	            else if (key.equalsIgnoreCase("STARTVISU"))
	            {
					visu.setStartVisu(value);
					startVisuSet = true;
	            }
	            else if (key.equalsIgnoreCase("UPDATERATE"))
	            {
					visu.setUpdateRate(Integer.parseInt(value));
	            }
	            else if (key.equalsIgnoreCase("PLCADDRESS"))
	            {
					visu.setPlcAddress(value);
	            }
	            else if (key.equalsIgnoreCase("USELOCALHOST"))
	            {
					visu.setUseLocalhost(Boolean.valueOf(value).booleanValue());
	            }
	            else if (key.equalsIgnoreCase("APPLICATION"))
	            {
					visu.setApplication(value);
	            }
	            else if (key.equalsIgnoreCase("COMMBUFFERSIZE"))
	            {
					visu.setCommBufferSize(Integer.parseInt(value));
	            }
	            else if (key.equalsIgnoreCase("DECORATED"))
	            {
	                // Applied to the frame at once, which works only because loadConfig() runs
	                // before the frame is shown.
	                decorated = Boolean.valueOf(value).booleanValue();
	    	        super.setUndecorated(!decorated);
	            }
	            else if (key.equalsIgnoreCase("BESTFIT"))
	            {
					visu.setBestFit(Boolean.valueOf(value).booleanValue());
	            }
	            else if (key.equalsIgnoreCase("DEBUG"))
	            {
					visu.setDebug(Boolean.valueOf(value).booleanValue());
	            }
	            else if (key.equalsIgnoreCase("WEBVISUTYPE"))
	            {
					visu.setVisuType(value);
	            }
	            else if (key.equalsIgnoreCase("EXTENSIONS"))
	            {
					visu.setExtensions(value);
	            }
	            else if (key.equalsIgnoreCase("ANTIALIASING"))
	            {
					visu.setAntiAliasing(Integer.parseInt(value));
	            }
	            else if (key.equalsIgnoreCase("AUTOTESTWEBSERVERPORT"))
	            {
					visu.setAutoTestPort(Integer.parseInt(value));
	            }
	            else if (key.equalsIgnoreCase("TOOLTIPFONTNAME"))
	            {
	            	visu.setTooltipFontName(value);
	            }
	            else if (key.equalsIgnoreCase("TOOLTIPFONTSIZE"))
	            {
	            	visu.setTooltipFontSize(Integer.parseInt(value));
	            }
	        }
	        
	        // Matches init()'s applet-mode fallback when no STARTVISU key was read.
	        if (!startVisuSet)
	        {
				visu.setStartVisu("PLC_VISU");
				System.out.println("Using fallback for StartVisu!");
	        }
	        
	        return true;
        }
        catch (Exception e)
        {
			return false;
        }
    }
}
