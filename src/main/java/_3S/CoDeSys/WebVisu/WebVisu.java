/*
 * Runs a visualization client either as an applet or, when marked standalone, inside a host frame.
 * Settings come either from applet parameters read in init() or from setters called before init().
 * init() then builds the runtime manager and a VisuCanvas, start() fills the shared WebVisuContext
 * and starts the canvas, and stop() unhooks input and stops the canvas. AWT mouse, key and focus
 * events are passed to the canvas as queued events, and update() hands the Graphics to the canvas
 * to draw. The stopped flag ties the cycle together: init() reads settings and registers listeners
 * only while it is true, and stop() sets it back to true.
 */
package _3S.CoDeSys.WebVisu;

import _3S.CoDeSys.core.exceptions.CodeSysException;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.core.exceptions.WrappedException;
import _3S.CoDeSys.drawing.imagepool.ApplicationRegistry;
import _3S.CoDeSys.online.OnlineServiceManager;
import _3S.CoDeSys.client.VisuCanvas;
import _3S.CoDeSys.Session.Online.VisualizationBase;
import _3S.CoDeSys.VisualEditor.WebVisuTarget.WebVisuTargetRuntimeConnection;
import _3S.CoDeSys.WebVisu.util.HtmlDocument;
import _3S.CoDeSys.WebVisu.util.HtmlDocumentFactory;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * The same instance serves as ConnectionSettings and as ScriptHost, and start() registers it in
 * WebVisuContext in both roles.
 */
public final class WebVisu
    extends Applet
    implements KeyListener, MouseListener, MouseMotionListener, FocusListener,
			   ComponentListener, ConnectionSettings, ScriptHost
{
    public boolean initialized = false;
    
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTING = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_LOADING = 5;
    public static final int STATE_CLOSED = 6;
    
    /**
     * The levels are single bits, but log() compares for equality, so a combined value matches no
     * branch and prints nothing.
     */
    public static final int LOG_FATAL = 1;
    public static final int LOG_ERROR = 2;
    public static final int LOG_WARNING = 4;
    public static final int LOG_INFO = 8;
    
    /**
     * Only ANTIALIAS_ON changes the rendering hints; OFF and DEFAULT both leave anti-aliasing
     * unset.
     */
    public static final int ANTIALIAS_OFF = 0;
    public static final int ANTIALIAS_DEFAULT = 1;
    public static final int ANTIALIAS_ON = 2;

    private final String version = "V3.5.2.0";


    /**
     * Logical drawing size given to the canvas. In applet mode init() replaces it with the real
     * applet size; in standalone mode the host frame sets it through the overridden setSize().
     */
    private Dimension size = new Dimension(1280, 1024);
    private static final long serialVersionUID = 1L;
    private static WebVisu instance = null;
    private OnlineServiceManager runtime = null;
    private VisuCanvas canvas = null;
    private String application = "";
    private String startVisu = "";
    private String fileName = "";
    /**
     * Static, so getExtensionList() can read it without an instance; it holds a pipe-separated
     * list.
     */
    private static String extensions = "";
    /**
     * Class name chosen by setVisuType(). It stays null when WEBVISUTYPE is missing or invalid,
     * and it is read only when init() builds the canvas.
     */
    private String connectionClass = null;
    private URL documentUrl = null;
    private String plcAddress = "";
    private boolean useLocalhost = false;
    private int updateRate = 200;
    private boolean standalone = false;
    private int commBufferSize = 50000;
    private boolean bestFit = false;
    private int antiAliasing = ANTIALIAS_OFF;
    private static Font tooltipFont = new Font("Arial Unicode MS", Font.PLAIN, 12);
    
    /**
     * -1 keeps the automated test driver off; any value of 0 or more starts it at the end of
     * init().
     */
    private int autoTestPort = -1;
    
    private static boolean debug = false;
    private boolean mouseMovedOnce = false;
    /**
     * Starts true so the first init() reads settings and registers listeners; stop() sets it back
     * to true.
     */
    private boolean stopped = true;
   
    
    private HtmlDocument htmlDocument = null;
    
    private static HashSet<String> loggedErrors = new HashSet<String>(); //show identical errors only once
    
    /**
     * Built on first use by getRenderingHints() and cached afterwards.
     */
    private RenderingHints renderingHints = null;
    
    public OnlineServiceManager getRuntime()
    {
    	return runtime;
    }
    /**
     * The running client, set by init().
     */
    public static WebVisu getInstance()
    {
    	return instance;
    }
    /**
     * Closes the client when the controller asks for it: the visualization stops, and a standalone
     * client ends its process with the given code.
     */
    public void close(int exitCode)
    {
    	stop();
    	if (standalone)
    	{
    		System.exit(exitCode);
    	}
    }

    
    public WebVisu()
    {
		try
		{
			// The null layout lets components added by addComponent() keep the absolute bounds
			// they are given.
			super.setLayout(null);
	    	
	    	// Look-and-feel failures are only reported, and construction goes on with the default
	    	// look.
	    	try
	    	{
	            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	
	        }
	    	catch (InstantiationException e)
	    	{
	    		ExceptionReporter.report(e);
	    	} 
	    	catch (IllegalAccessException e)
	    	{
	    		ExceptionReporter.report(e);
			}
	    	catch (UnsupportedLookAndFeelException e)
	    	{
	    		ExceptionReporter.report(e);
			}
	    	catch (ClassNotFoundException e)
	    	{
	        	ExceptionReporter.report(e);
			}
		}
		catch(WrappedException exception)
		{
			handleError(exception);
		}
    }
    
    /**
     * Prints the settings that init() has resolved, so a run can be checked from the console.
     */
    private void printConfig()
    {
		System.out.println("Version: " + version);
		
		if (documentUrl != null)
		{
			System.out.println("Url: http://" + this.documentUrl.getHost() + ":" + this.documentUrl.getPort() + "/" + fileName);
		}
		else
		{
			System.out.println("Url: " + fileName);
		}
		
		System.out.println("StartVisu: " + startVisu);
		System.out.println("Application: " + application);
		System.out.println("PlcAddress: " + plcAddress);
        System.out.println("UseLocalhost: " + useLocalhost);
        System.out.println("UpdateRate: " + updateRate);
		System.out.println("CommBufferSize: " + commBufferSize);
		System.out.println("BestFit: " + bestFit);
		if(extensions.length() > 0)
		{
			System.out.println("Extensions: " + extensions);
		}
        if(0 <= autoTestPort)
        {
            System.out.println("Port of web server for automated testing: " + autoTestPort);
        }
    }
    
    /**
     * Can run more than once: settings, the runtime and listener registration are handled only
     * while stopped is true, but a new VisuCanvas is built on every call. Any exception, including
     * a NumberFormatException from a malformed numeric parameter, reaches the outer catch, is
     * logged as fatal and skips every later step.
     */
    public void init() 
    {
    	try
    	{
    		if(stopped)
    		{
    			// In applet mode every setting comes from HTML parameters. A missing parameter
    			// keeps the field default, except StartVisu, Application and PlcAddress, which get
    			// explicit fallbacks.
    			if (!standalone)
    			{
    				startVisu = getParameter("STARTVISU");
    				if (startVisu == null)
    				{
    					startVisu = "PLC_VISU";
    					System.out.println("Using fallback for StartVisu!");
    				}
    
    				application = getParameter("APPLICATION");
    				if (application == null)
    				{
    					application = "Application";
    				}
    
    				plcAddress = getParameter("PLCADDRESS");
    				if (plcAddress == null)
    				{
    					plcAddress = "200";
    				}
    				
    				String par = getParameter("USELOCALHOST");
    				if (par != null)
    				{
    					// Boolean.valueOf yields true only for a case-insensitive "true"; any
    					// other text gives false.
    					useLocalhost = Boolean.valueOf(par);
    				}
    				
    				par = getParameter("UPDATERATE");
    				if (par != null)
    				{
    					updateRate = Integer.parseInt(par);
    				}
    
    				par = getParameter("COMMBUFFERSIZE");
    				if (par != null)
    				{
    					commBufferSize = Integer.parseInt(par);
    				}
    				
    				par = getParameter("BESTFIT");
    				if (par != null)
    				{
    					bestFit = Boolean.valueOf(par);
    				}
    
    				par = super.getParameter("WEBVISUTYPE");
    				if(null == par)
    				{
    					System.err.println("No value for parameter WEBVISUTYPE specified");
    				}
    				else
    				{
    					setVisuType(par);
    				}
    				
    				par = super.getParameter("ANTIALIASING");
    				if(par != null)
    				{
    					// Must be set before the first getRenderingHints() call, because the hints
    					// are cached after that.
    					antiAliasing = Integer.parseInt(par);
    				}
    				
    				// An absent parameter becomes an empty string, so getExtensionList() gets no
    				// null from here.
    				extensions = getParameter("EXTENSIONS");
    				if (extensions == null)
    				{
    					extensions = "";
    				}
    				
    				par = super.getParameter("AUTOTESTWEBSERVERPORT");
    				if(null != par)
    				{
    					// Unlike the other numeric parameters, a bad port is caught here, so
    					// init() continues with the test driver off.
    					try
    					{
    						autoTestPort = Integer.parseInt(par);
    					}
    					catch(Exception ex)
    					{
    						System.err.println("Value for parameter AUTOTESTWEBSERVERPORT is no valid integer");
    					}
    				}
    				
    				par = super.getParameter("TOOLTIPFONTNAME");
    				if(par != null)
    				{
    					// Each tooltip font setter keeps the other attribute of the current font,
    					// so name and size can arrive in either order.
    					setTooltipFontName(par);
    				}
    
    				par = super.getParameter("TOOLTIPFONTSIZE");
    				if(par != null)
    				{
    					setTooltipFontSize(Integer.parseInt(par));
    				}
    				
    				documentUrl = getDocumentBase();
    				
    				fileName = "WebVisuV3.bin";
    				documentUrl = new URL(documentUrl, fileName); //add filename to host 
    				
    				runtime = OnlineServiceManager.getInstance(this, documentUrl);
    				// super.getSize() reads the real applet size, because this class overrides
    				// getSize() to return the stored field.
    				size = super.getSize();
    			}
    			else
    			{
    				// In standalone mode fileName comes from the host's URL setting and must be an
    				// absolute URL, or a MalformedURLException ends init().
    				runtime = OnlineServiceManager.getInstance(this, new URL(fileName));
    			}
    			
    			printConfig();
    	
    			// The console sink is created with the debug state in force now; Shift+Space can
    			// show it later.
    			WebVisuContext.traceSink = new ConsoleFrame(debug);
    	    	
    		}
    	    	GraphicsDevice screenDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    	    	
    	    	// The canvas gets the settings as they stand at this point, which is why the
    	    	// standalone host calls its setters before init().
    	    	canvas = new VisuCanvas(
    	    			screenDevice, 
    	    			size, 
    	    			plcAddress,
    	    			application, 
    	    			this, 
            			updateRate, connectionClass
    	    		);
    	    	
        		if(stopped)
        		{
        			this.onInit();
        			
        	    	// Registration runs only on the first init() or after a stop(), which removes
        	    	// these same listeners, so repeated init() calls do not add them twice.
        	    	super.addMouseListener(this);
        	    	super.addMouseMotionListener(this);
        	    	super.addKeyListener(this);
        	    	super.addFocusListener(this);
        	    	super.addComponentListener(this);
        	    	
        			super.transferFocus();
        		}
        		
        		this.stopped = false;
        		
            	
        		// getInstance() returns null until this point is reached.
        		instance = this;
        	
        	if (0 <= autoTestPort)
        	{
                // The test driver is loaded by name through reflection; if it cannot be loaded,
                // the exception ends init() with a fatal log, after instance has already been set.
                ITestDriver testDriver = (ITestDriver) Class.forName("_3S.CoDeSys.TestDrvWebVisualization.TestDriver").newInstance();
                testDriver.start(autoTestPort, this);
                _3S.CoDeSys.drawing.fields.RuntimeHelper.getInstanceWithBlinkRate(0);
    		}
    	}
    	catch(Exception ex)
    	{
    		logException(LOG_FATAL, ex);
    	}
    }
    
    /**
     * Needs a successful init(): without a runtime or a canvas, the NullPointerException that
     * follows is printed and logged as fatal.
     */
    public void start()
    {
    	try
    	{
        	// Clearing the set lets errors that were suppressed in an earlier run print again.
        	loggedErrors.clear();
        	
    	    System.out.println("Applet started");
    	    
    	    
    	    WebVisuContext.loader = getRuntime().getService();
    	    // loads the error pages of error_ini.xml; without them errors show no page
    	    try
    	    {
    	    	WebVisuContext.loader.close();
    	    }
    	    catch(WrappedException e)
    	    {
    	    	handleError(e);
    	    }
    	    // The shared context is filled before loadCollection() and canvas.start() run.
    	    WebVisuContext.lookup = ApplicationRegistry.getInstance();
    	    WebVisuContext.settings = this;
    	    WebVisuContext.scriptHost = this;
    	    
    	    ApplicationRegistry.getInstance().loadCollection(this, WebVisuContext.loader);
    	    this.canvas.start();
            this.requestFocus();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace(System.out);
			logException(LOG_FATAL, e);
    	}
    }
    
    /**
     * Called by close() and by the standalone frame's window handlers. Setting stopped makes the
     * next init() re-read settings and register listeners again.
     */
    public void stop()
    {
    	try
    	{
        	loggedErrors.clear();
    	    System.out.println("Applet stopped");
    	    
        	super.removeMouseListener(this);
        	super.removeMouseMotionListener(this);
        	super.removeKeyListener(this);
        	super.removeFocusListener(this);
        	super.removeComponentListener(this);
        	
        	this.canvas.stop();
        	this.stopped = true;
    	}
    	catch(Exception ex)
    	{
			logException(LOG_FATAL, ex);
    	}
    }

    private void onInit()
    {
    }
    
    /**
     * Schedules a repaint of only the given region.
     */
    public void repaintRect(Rectangle rect)
    {
	    this.repaint(rect.x, rect.y, rect.width, rect.height);
    }
    
	public void clearArea(Graphics graphics, Rectangle clipRegion)
	{ 
	    // A null Graphics is ignored rather than cleared.
	    if(null != graphics)
	    {
		    graphics.clearRect(clipRegion.x, clipRegion.y, clipRegion.width, clipRegion.height);
	    }
	}

	public void onInvalidRect(Rectangle rect)
	{
	}

    /**
     * Overriding update() bypasses the default background clear; the canvas draws over the whole
     * area after the cached hints are applied.
     */
    public void update(Graphics graphics)
    {
    	if (graphics instanceof Graphics2D)
		{
			((Graphics2D)graphics).setRenderingHints(getRenderingHints());
		}
    	this.canvas.paint(graphics);
    }
    
    /**
     * Draws nothing directly: it resets the canvas client size and schedules a repaint, and the
     * update() that repaint leads to does the drawing.
     */
    public void paint(Graphics graphics)
    {
    	if(null != this.canvas)
    	{
    		this.canvas.resetClientSize();
    	}
    	this.repaint();
    }

    /**
     * Produces output only for retryable exceptions: the cause's stack trace if there is a cause,
     * else a non-empty message, else the exception's own stack trace. Other exceptions produce no
     * output.
     */
    public static void handleError(CodeSysException ex)
	{
    	if(ex.getRetryable())
    	{
            Throwable cause = ex.getCause ();
            String msg = ex.getMessage();
            if (null != cause)
            {
            	cause.printStackTrace();
            }
            else if( null != msg && msg.length() > 0)
            {
                System.err.println(msg);
            }
            else ex.printStackTrace ();
    	}
	}

    public void onPaintRect(Rectangle rect)
	{
	}

    public void focusGained(FocusEvent event)
	{
    	if(null != this.canvas)
    	{
    		this.canvas.resetClientSize();
    	}
	}

	public void focusLost(FocusEvent event)
	{
	}
 

    /**
     * The overridden setSize() stores the real size and already resets the canvas client size
     * before the check below.
     */
    public void componentResized(ComponentEvent event)
    {
    	setSize(super.getSize());
    	if(null != this.canvas)
    	{
    		this.canvas.resetClientSize();
    	}
    }
    

	public void componentMoved(ComponentEvent event) 
	{
		setSize(super.getSize());
    	if(null != this.canvas)
    	{
    		this.canvas.resetClientSize();
    	}
	}


	public void componentShown(ComponentEvent event) 
	{
    	if(null != this.canvas)
    	{
    		this.canvas.resetClientSize();
    	}
	}


	public void componentHidden(ComponentEvent event) 
	{
    	if(null != this.canvas)
    	{
    		this.canvas.resetClientSize();
    	}		
	}

	/**
	 * Pressing takes keyboard focus so that key events reach this component. A press queues code
	 * 0, drag and move queue 1, and a release queues 2.
	 */
	public void mousePressed(MouseEvent event)
	{
		super.requestFocus();
		this.canvas.queueMouseEvent(0, event.getX(), event.getY());
	}
	
	public void mouseReleased(MouseEvent event)
	{
		this.canvas.queueMouseEvent(2, event.getX(), event.getY());
	}

	public void mouseDragged(MouseEvent event) 
	{
    	this.canvas.queueMouseEvent(1, event.getX(), event.getY());
	}

	public void mouseMoved(MouseEvent event)
	{
		// Only the first move requests focus, so later moves do not keep pulling focus back.
		if (!this.mouseMovedOnce)
		{
        	super.requestFocus();
        	this.mouseMovedOnce = true; //request focus only once
		}
		this.canvas.queueMouseEvent(1, event.getX(), event.getY());
	}
	
        
	public void mouseClicked(MouseEvent event)
	{
	}
	
	public void mouseEntered(MouseEvent event)
	{
	}
	
	public void mouseExited(MouseEvent event)
	{
	}

	public void keyPressed(KeyEvent event)
	{
		this.canvas.queueKeyEvent(true, event);
	}

	public void keyReleased(KeyEvent event)
	{
		this.canvas.queueKeyEvent(false, event);

		// Shift+Space switches on debug output and shows the console
		if (event.getModifiers() == InputEvent.SHIFT_MASK && event.getKeyCode() == KeyEvent.VK_SPACE)
		{
			debug = true;
			WebVisuContext.traceSink.showConsole(true);
		}
	}

	public void keyTyped(KeyEvent event)
	{
		char ch = event.getKeyChar();
		// Keys without a character, such as arrow keys, report CHAR_UNDEFINED and reach the canvas
		// only through keyPressed and keyReleased.
		if(ch != KeyEvent.CHAR_UNDEFINED)
		{
			this.canvas.queueCharEvent(ch);
		}
	}
	

	
   public void showStatus2(String status)
   {
	  	// Skipped in standalone mode, where no applet context is used.
	  	if (!this.standalone)
	  	{
	  		System.out.println("showStatus " + status);
			getAppletContext().showStatus(status);
	  	}
   }
   
   public void showHtml(String htmlText, Rectangle bounds, boolean newDocument)
   {
	   // A fresh document and component are created when none exists or when newDocument is true.
	   // Otherwise only the text of the existing document is replaced, and bounds is ignored.
	   if(null == this.htmlDocument || newDocument)
	   {
		   this.htmlDocument = HtmlDocumentFactory.create();
		   htmlDocument.setContent("text/html", htmlText);
		   htmlDocument.setEditable(false);
		   addComponent(htmlDocument.getComponent(), bounds);	   
	   }
	   else
	   {
		   htmlDocument.setText(htmlText);
	   }
   }

   public void showUrl(URL url, Rectangle bounds) throws Exception
   {
	   // Loads the URL only while no HTML document exists; later calls do nothing.
	   if(null == this.htmlDocument)
	   {
		   this.htmlDocument = HtmlDocumentFactory.create();
		   htmlDocument.setEditable(false);
		   htmlDocument.loadUrl(url);
		   addComponent(htmlDocument.getComponent(), bounds);
	   }
   }
      
   public void addComponent(Component component, Rectangle bounds)
   {
	   // With the null layout, these bounds decide the position; validate() and repaint() make the
	   // new component appear.
	   component.setBounds(bounds);
	   this.add(component, bounds);
	   this.validate();
	   this.repaint();
   }
   
   /**
    * Overrides the AWT setter without calling super: it only records the logical size for the
    * canvas and resets the canvas client size.
    */
   public void setSize (Dimension d)
   {
      this.size = d;
      if(null != this.canvas)
      {
    	  this.canvas.resetClientSize();
      }
   }

   public Dimension getSize ()
   {
      return (this.size);
   }
   
   
   /**
    * These ConnectionSettings accessors return configuration fields under other names: isSecure
    * gives bestFit, getUser startVisu, getPassword application, getTimeout commBufferSize, getHost
    * fileName, getPath plcAddress and getPort updateRate.
    */
   public boolean isSecure()
   {
      return bestFit;
   }

   public void setBestFit(boolean bestFit)
   {
      this.bestFit = bestFit;
   }

   public String getUser()
   {
      return startVisu;
   }

   public void setStartVisu(String startVisu)
   {
      this.startVisu = startVisu;
   }

   public String getPassword()
   {
      return application;
   }

   public void setApplication(String application)
   {
      this.application = application;
   }
   
   public int getTimeout()
   {
      return commBufferSize;
   }

   public void setCommBufferSize(int bufferSize)
   {
      this.commBufferSize = bufferSize;
   }
   
   public String getHost()
   {
      return fileName;
   }
   
   public void setFileName(String fileName)
   {
      this.fileName = fileName;
   }

   public String getPath()
   {
      return plcAddress;
   }

   public void setPlcAddress(String plcAddress)
   {
      this.plcAddress = plcAddress;
   }
   
   public boolean isUseLocalhost()
   {
      return useLocalhost;
   }

   public void setUseLocalhost(boolean useLocalhost)
   {
      this.useLocalhost = useLocalhost;
   }

   public int getPort()
   {
      return updateRate;
   }

   public void setUpdateRate(int updateRate)
   {
      this.updateRate = updateRate;
   }

   public void setStandalone(boolean standalone)
   {
	  this.standalone = standalone;
   }

   public boolean isStandalone()
   {
	  return standalone;
   }

   public void setDebug(boolean enable)
   {
	  debug = enable;
   }

   public boolean isDebug()
   {
	  return debug;
   }
   public String getVersion()
   {
	  return version;
   }

   /**
    * Splits on '|', skips empty tokens and trims each entry; for example, "a | b||c" gives
    * {"a","b","c"}, and an empty string gives an empty array.
    */
   public static String[] getExtensionList()
   {
	  if(extensions.length() > 0)
	  {
		  StringTokenizer tokenizer = new StringTokenizer(extensions, "|", false);
		  String[] exts = new String[tokenizer.countTokens()];
		  int index = 0;
		  while(tokenizer.hasMoreTokens())
		  {
			  exts[index] = tokenizer.nextToken().trim();
			  index++;
		  }
		  return exts;
	  }
	  else
	  {
		  return new String[0];
	  }
   }

   public void setExtensions(String extensions)
   {
      WebVisu.extensions = extensions;
   }
   
   public void setAntiAliasing(int antiAliasing)
   {
	   this.antiAliasing = antiAliasing;
   }
   
   public void setAutoTestPort(int port)
   {
	   this.autoTestPort = port;
   }
   
   /**
    * Package-private so the standalone frame can call it. It matches "Target" or "Client" ignoring
    * case; any other value prints an error and keeps the previous class name.
    */
   void setVisuType(String visuType)
   {
	   if(visuType.equalsIgnoreCase("Target"))
	   {
		   this.connectionClass = WebVisuTargetRuntimeConnection.class.getName();
	   }
	   else if(visuType.equalsIgnoreCase("Client"))
	   {
		   this.connectionClass = VisualizationBase.class.getName();
	   }
	   else 
	   {
		   System.err.println(String.format("Invalid value '%1$s' for parameter WEBVISUTYPE specified", visuType));
	   }
   }
   
   public static Font getTooltipFont()
   {
	   return tooltipFont;
   }
   
   public void setTooltipFontName(String name)
   {
	   tooltipFont = new Font(name, Font.PLAIN, tooltipFont.getSize());
   }
   
   public void setTooltipFontSize(int size)
   {
	   tooltipFont = new Font(tooltipFont.getFontName(), Font.PLAIN, size);
   }
   
   public static void logException(int errType, Exception ex)
   {
       // Debug mode logs only the message, followed by the stack trace; otherwise toString() is
       // logged, which adds the exception class name.
       if(debug)
       {
    	   log(errType, ex.getMessage());
    	   ex.printStackTrace(System.out);
       }
       else
       {
           log(errType, ex.toString());
       }
   }
   
   public static void log(int type, String msg)
   {
	   // Only LOG_ERROR messages are deduplicated. A second "Error: timeout" is dropped until
	   // start() or stop() clears the set, while fatal, warning and info messages always print.
	   if (type == LOG_FATAL) System.out.println("FatalError: " + msg);
	   else if (type == LOG_ERROR)
	   {
		   String msgError = "Error: " + msg;
		   if (!loggedErrors.contains(msgError))
		   {
			   System.out.println(msgError);
			   loggedErrors.add(msgError);
		   }
	   }
	   else if (type == LOG_WARNING) System.out.println("Warning: " + msg);
	   else if (type == LOG_INFO) System.out.println("Info: " + msg);
   }
   
   public RenderingHints getRenderingHints()
   {
	   // Built once. Render-speed is always requested, and both anti-aliasing keys are added only
	   // for ANTIALIAS_ON.
	   if(null == this.renderingHints)
	   {
		   this.renderingHints = new RenderingHints(null);
		   if(this.antiAliasing == ANTIALIAS_ON)
		   {
			   this.renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			   this.renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		   }

		   this.renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);

	   }   
	   return this.renderingHints;
   }

   public void execute(String message)
   {
	   // Script messages appear as overlay text on the canvas.
	   this.canvas.setOverlayText(message);
   }

   public Logger getLogger()
   {
	   // The canvas also serves as the Logger.
	   return this.canvas;
   }
}
