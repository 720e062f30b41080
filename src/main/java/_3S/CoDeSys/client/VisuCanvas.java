package _3S.CoDeSys.client;

import _3S.CoDeSys.WebVisu.Logger;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.WebVisu.paint.ElementStyle;
import _3S.CoDeSys.WebVisu.paint.VisuView;
import _3S.CoDeSys.WebVisu.paint.Renderer;
import _3S.CoDeSys.WebVisu.util.ClientIdentity;
import _3S.CoDeSys.WebVisu.util.Mode;
import _3S.CoDeSys.core.exceptions.ChannelException;
import _3S.CoDeSys.core.exceptions.DeviceException;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.Session.ConnectionStatus;
import _3S.CoDeSys.Session.DataBlock;
import _3S.CoDeSys.Session.StatusCode;
import _3S.CoDeSys.Session.VisuRequest;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * Canvas encloses a canvas interface.
 */
public class VisuCanvas implements DrawContext, Logger
{
    /**
     * paintState moves from IDLE through the initial refresh to ACTIVE, and applyPaintCommands
     * only runs updates in ACTIVE.
     */
    public final static int STATE_ACTIVE = 1;
    public final static int STATE_PENDING = 2;    
    public final static int STATE_IDLE = 0; 

    /**
     * STATE_BUSY has the same value as STATE_ACTIVE, so the two cannot be told apart if they are
     * compared against the same field.
     */
    public final static int STATE_BUSY = 1;
    /**
     * Timespan for which a demo mode banner is not displayed.
     */    
    public final static long DEMO_DELAY_MS = 5000L; 

    /**
     * Visualization request cycle timer
     */
    private VisuTimer paintThread;
    /**
     * Connection to retrieve paint commands from the runtime system.
     */
    private VisuConnection connection = null;

    /**
     * Link back to toplevel WebVisu component.
     */
    private WebVisu webVisu = null;
    /**
     * Current set of paint commands to be applied.
     */
    private ItemArray paintCommands = null;
    /**
     * Back buffer to draw on to minimize flickering.
     */
    private DoubleBuffer backBuffer = null;
    /**
     * Interval in ms between full refresh commands.
     */
    private int refreshInterval = 200;
    /**
     * Current state of painting as define by the STATE_... constants
     */
    private int paintState = STATE_IDLE;
    /**
     * Visual component to be painted.
     */
    private Component visualComponent = null;
    /**
     * Current regions, that needs to be invalidated on the server.
     */
    private final OptionalRegion dirtyRegion=new OptionalRegion();
    /**
     * Status whether paint are currently in progress or not. 
     */
    private boolean painting = false;
    /**
     * Current regions, that need repainting.
     */
    private final DirtyRegions clipRegions=new DirtyRegions();
    /**
     * Default settings for drawing interactive items.
     */
    private final VisuSettings interactiveDrawSet=new VisuSettings();
    /**
     * Default settings for drawing passive items.
     */
    private final VisuSettings passiveDrawSet=new VisuSettings();
    /**
     * Indicates, if received events are queued or can be send directly.
     */
    private boolean eventInProgress = false;
    /**
     * Queue for mouse movements, that need to be send.
     */
    private final Vector<VisuRequest> mouseMoveEvents = new Vector<VisuRequest>();
    /**
     * Queue for mouse insert and click events, that needs to be send.
     */
    private final Vector<VisuRequest> mouseEvents = new Vector<VisuRequest>();
    /**
     * Queue for other request events, that needs to be send.
     */
    private final Vector<VisuRequest> postEvents = new Vector<VisuRequest>();
    /**
     * Queue for client size requests.
     */
    private final Vector<VisuRequest> clientSizeEvents = new Vector<VisuRequest>();
    /**
     * Queue for mouse key and key char events, that needs to be send.
     */
    private final Vector<VisuRequest> keyEvents = new Vector<VisuRequest>();
    /**
     * Current platform specific settings.
     */
    private final VisuView visuSettings = ClientContext.getInstance();
    /**
     * Buffer for the debug log of the drawn commands.
     */
    private StringBuffer debugLog = new StringBuffer();

    /**
     * Current draw command
     */
    private Drawable currentCommand;

    /**
     * Font for loading and error display
     */
    private final Font loadingFont = new Font("Arial", Font.PLAIN, 24);

    /**
     * Time of the last refresh and of the first status check.
     */
    private long lastPaintTime = 0;
    /**
     * lastRefreshCheck is set only once, so after the first 4000 ms the status check in setLevel
     * runs on every idle cycle while connected.
     */
    private long lastRefreshCheck = 0;

    /**
     * Indicates time when the demo countdown was started
     */
    private long demoStartTime = 0;

    /**
     * Indicates, whether demo expired of not
     */
    private boolean demoExpired = false;
    
    /**
     * Indicates, whether debug mode is active or not.
     */
    private static boolean debug = false;
    /**
     * Overlay text displayed on top of canvas.
     */
    private String overlayText;

    /**
     * This holds the broken state from the previous check; a change in it triggers
     * resetClientSize.
     */
    private boolean connectionBroken;

    /**
     * Constructor used, when directly working with the renderer components.
     * @param   device Default screen graphics device.
     * @param   dimension Dimension of canvas
     * @param   sessionName Name of current session.
     * @param   configurationString Configuration string for the runtime module connection.
     * @param   visuEntrypoint Toplevel WebVisu component.
     * @param   paintInterval Interval in ms between full refresh commands.
     * @param   radapterClass Factory name for retrieving data from the runtime module.
     */
    public VisuCanvas(GraphicsDevice device, Dimension dimension, String sessionName, String configurationString, WebVisu visuEntrypoint, int paintInterval, String radapterClass)
    {
        // The connection is loaded before the back buffer, so a failed adapter load leaves
        // connection null while the canvas is still built.
        super();
        
        webVisu = visuEntrypoint;
        refreshInterval = paintInterval;
        assert(visuEntrypoint != null);

        loadConnection(configurationString, radapterClass);
        
        backBuffer=new DoubleBuffer(device.getDefaultConfiguration(),dimension,visuEntrypoint);

        clipRegions.clear();
    }

    /**
     * Creates a connection object. 
     * @param   configurationString Adapter or configuration string for the runtime module connection.
     * @param   radapterClass Class name of the adapter.
     */
    private void loadConnection(String configurationString, String radapterClass)
    {
        try
        {
            // The adapter is loaded by name through reflection and needs a public no-argument
            // constructor; a failure is reported and leaves connection null.
            Object p = Class.forName(radapterClass).newInstance();
            if (null != p && p instanceof VisuConnection)
            {
                connection = (VisuConnection) p;
                connection.initialize(configurationString, this);
            }
            else
            {
                ExceptionReporter.report( String.format("'%1$s' is no RuntimeConnectionBase", radapterClass) );
            }
        }
        catch(Exception x)
        {
            ExceptionReporter.report(x);
        }
    }

    /**
     * Sends out the given request command and triggers a refresh, if the canvas is already active.
     * @param paintRequest Request to send.
     * @param bufferEvent If true, the request is sent immediately.
     */
    private void dispatchEvent(VisuRequest paintRequest, boolean bufferEvent)
    {
        if (debug)
        {
            System.out.println("Event " + paintRequest);
        }

        // Despite its name, a true bufferEvent sends the request immediately; the reply replaces
        // the current paint commands.
        paintCommands = bufferEvent ? connection.sendImmediate(paintRequest) : connection.sendRequest(paintRequest);

        // Before the first full refresh only the request is sent; drawing waits until refresh sets
        // STATE_ACTIVE.
        if (paintState == STATE_ACTIVE)
        {
            // do only a refresh, if the canvas has been shown yet, else... do nothing
            // will be done by refresh() then

            drawFrame();
            applyPaintCommands();
        }
    }

    /**
     * Dispatches the first element of a request list and deletes it from the queue.
     * @param requests queued requests.
     * @param debugMessage Textinformation for debugging.
     * @return true if a request has been dispatched.
     * @throws ChannelException In case of any communication errors.
     */
    private boolean processQueue(Vector<VisuRequest> requests, String debugMessage) throws ChannelException
    {
        if (requests.size() == 0)
            return false;

        if (debug)
        {
            System.out.println(debugMessage);
        }

        // Only the head of the queue is sent per call; it is removed only after dispatch returns,
        // so a ChannelException leaves it queued for a retry.
        dispatchEvent(requests.elementAt(0), false);
        requests.removeElementAt(0);

        return true;
    }

    /**
     * Notifies the canvas about the current task level. The canvas waits for the level 0, so an idle period of
     * Java could be used.
     * @param p_level level received from the thread, which issues this method.
     */
    @Override
    public void setLevel( int p_level )
    {
        try
        {

            // Online status is read once per call, before and after launch(), so a change in
            // between is detected.
            boolean connected = webVisu.getRuntime().getStatus().isOnline();

            if (lastRefreshCheck == 0)
                lastRefreshCheck = System.currentTimeMillis();

            // start timer on first call to timer
            if (demoStartTime == 0)
                demoStartTime = System.currentTimeMillis();

            // check for demo limit time (gets current status ones)
            if (connected && !demoExpired && System.currentTimeMillis() - demoStartTime > DEMO_DELAY_MS)
            {
                demoExpired = true;
                resetClientSize();
            }

            // Sending and refresh happen only at level 0, but the demo timer above advances at
            // every level.
            if (p_level != 0)
                return;
            // A producer is filling a queue right now, so it is skipped this tick rather than read
            // while half built.
            if (eventInProgress)
                return;

            // The queues have a fixed priority and at most one request is sent per tick: post,
            // client size, mouse, mouse move, then keys.
            if (processQueue(postEvents, "Post event called "))
            {
                // only 1 post event per cycle is allowed
                return;
            }
            if (processQueue(clientSizeEvents, "Set client size called "))
            {
                return;
            }
            if (processQueue(mouseEvents, "Mouse event called "))
            {
                return; // do not process mouse move events, while other mouse events are queued
            }            
            // Only the newest move is ever queued, so clearing after the dispatch drops any move
            // that arrived during the send.
            if (processQueue(mouseMoveEvents, "Mouse move event called "))
            {
                // reset all queued up mouse moves
                mouseMoveEvents.clear();
                return;
            }

            if (processQueue(clientSizeEvents, "Set client size called "))
            {
                return;
            }
            if (processQueue(keyEvents, "Key event called "))
            {
                return;
            }

            if (debug)
            {
                System.out.println("Invalidate called " + new Date(System.currentTimeMillis()));
            }

            // A periodic refresh runs only when no queued request was sent this tick and
            // refreshInterval has passed.
            if (System.currentTimeMillis() - lastPaintTime >= refreshInterval)
            {
                refresh();

                lastPaintTime = System.currentTimeMillis();
            }

            if (connected && System.currentTimeMillis() - lastRefreshCheck >= 4000)
            {
                this.connection.launch();   // call launch, to get new status informations

                if (webVisu.getRuntime().getStatus().isOnline() != connected)
                {
                    resetClientSize();
                }
            }
        }
        catch (ChannelException chex)
        {
            // On a broken channel the whole view is marked dirty so that the next refresh fetches
            // a complete image.
            System.out.println("PaintDataDoNotShowException called ");
            // data channel is broken... force complete redraw
            clipRegions.clear();

            // refresh complete image
            dirtyRegion.setRegion(new Rectangle(new Point(),getViewSize()));
        }

    }

    /**
     * Paints the canvas back buffer to the given graphics context.
     * @param g Graphics context upon which should be drawn.
     */
    @Override
    public void paint( Graphics g )
    {
        Graphics2D g2 = (Graphics2D) g;
        ConnectionStatus status = connection.getStatus();

        // A broken connection shows only its banner and skips all other drawing.
        if (checkConnectionBroken(g2))
            return;

        if (null != this.overlayText && 0 < this.overlayText.length())
        {
            g2.setColor( Color.WHITE);
            // The fixed 2000x2000 fill covers any expected canvas size without querying it.
            g2.fillRect(0, 0, 2000, 2000);
            g2.setFont(this.loadingFont  );
            g2.setColor(Color.BLACK );
            g2.drawString(this.overlayText, 10, 120);
        }
        else if (status == ConnectionStatus.RegisteredInVisualization)
        {
            checkConnectionBroken(g2);

            Vector clipcollector = clipRegions.getDirtyRects();
            // use clipping on drawing operations
            if (paintState == STATE_ACTIVE && clipcollector.size() > 0)
            {
                Shape previousClip = g2.getClip();

                GeneralPath clip = new GeneralPath((Shape) clipcollector.elementAt(0));
                for(int i=1; i<clipcollector.size(); ++i)
                {
                    // Each rectangle is appended without connecting segments so that it stays a
                    // separate closed area in the clip.
                    clip.append((Shape) clipcollector.elementAt(i),true);
                }

                g2.setClip(clip);

                backBuffer.paintTo(g2,null);
                clipRegions.reset();

                g2.setClip(previousClip);
            }
        }
        else if (status == ConnectionStatus.RegisteringInVisualization)
        {
            drawLoading(g2);
        }
        else if (status == ConnectionStatus.Error)
        {
            Dimension viewsize = getViewSize();
            g2.setColor( Color.WHITE);
            g2.fillRect(0, 0, viewsize.width, viewsize.height);

            // For an expired demo the banner's expired flag comes from the runtime when online and
            // is forced to true when offline.
            if (connection.getState().getError() == StatusCode.DemoModeExpired)
            {
                if (webVisu.getRuntime().getStatus().isOnline())
                    drawDemoBanner((Graphics2D)g, webVisu.getRuntime().getStatus().isDemoExpired());
                else
                    drawDemoBanner((Graphics2D)g, true);
            }
            else
            {
                g2.setColor(Color.BLACK);
                g2.drawString("Error: " + connection.getState().getMessage(), 0, 30);        
            }
        }
        else
        {
            drawLoading(g2);
        }
    }

    /**
     * Requests new paint commands from the runtime and performs the initial visu request/update cycle.
     */
    public void refresh()
    {
        try
        {
            // Nothing new is requested while the previous request is still outstanding.
            if (!connection.isDone())
            {
                // waiting for incoming request
                return;
            }

            // Without a forced region only changes are requested; a set dirty region requests a
            // full visualization of that area instead.
            if (!dirtyRegion.isValid())
            {
                // no frocing redraw required, ask for any change data
                paintCommands=connection.sendDefault();

                if (webVisu.isDebug())
                {
                    System.out.println("Paint commands " + paintCommands.getItemCount());
                }

                drawFrame();
                applyPaintCommands();
            }
            else
            {
                // The first forced refresh also sends the client size (tag 516) and the 1048576
                // request before the visualization is fetched.
                if (paintState==STATE_IDLE)
                {
                    // initial entry

                    // set client size
                    byte[] target = new byte[8];

                    Dimension viewsize = getViewSize();

                    ClientIdentity cl = new ClientIdentity(viewsize.width);
                    byte[] clsize= cl.toBytes(true);
                    target[4]=clsize[0];
                    target[5]=clsize[1];

                    cl.setValue(viewsize.height);
                    clsize = cl.toBytes(true);
                    target[6] = clsize[0];
                    target[7] = clsize[1];
                        
                    // param1 is 1 when running on localhost and 0 otherwise.
                    if (webVisu.isUseLocalhost())
                        request(516, 1, 0, null , target);
                    else
                        request(516, 0, 0, null , target);

                    System.out.println("Set client size " + viewsize.width + "/" + viewsize.height);    

                    request(1048576, 0, 0, null , VisuMessage.empty().toBytes());
                }

                // retrieve visualization data for the dirty region
                paintCommands=connection.sendVisu(getSessionName(),dirtyRegion);
                System.out.println("First invalidation... ");

                if (null != WebVisuContext.renderer)
                    WebVisuContext.renderer.update();

                drawFrame();

                // The region is read before it is cleared, because clearing it switches later
                // refreshes back to change-only requests.
                Rectangle r = dirtyRegion.getRegion();
                dirtyRegion.clear();

                clipRegions.addDirtyRect(r);

                // force repaint of the updated area
                webVisu.repaint(r.x, r.y, r.width, r.height);

                // The state becomes ACTIVE only after the first full fetch, which lets
                // dispatchEvent and applyPaintCommands start drawing.
                paintState = STATE_ACTIVE;
            }
        }
        catch (ChannelException chex)
        {
            // data channel is broken... force complete redraw
            clipRegions.clear();

            // refresh complete image
            dirtyRegion.setRegion(new Rectangle(new Point(),getSize()));
        }
        catch (Exception ex )
        {
            WebVisu.logException(2, ex);
        }
    }

    /**
     * Sends current value of the visual component, which is expected to be a text field, to the server, if any.
     */
    private void sendTextFieldValue()
    {
        if (visualComponent != null)
        {
            // The visual component is cast to JTextField unconditionally; any other component type
            // throws ClassCastException here.
            String text = ((JTextField)visualComponent).getText();

            byte[] textBytes=null;
            try
            {
                // fix amount of bytes copied
                byte[] tmptext = text.getBytes("ISO-8859-1");

                // For example, "abc" becomes 4 bytes, 61 62 63 00; characters outside ISO-8859-1
                // are replaced by the encoder.
                int copyAmount = tmptext.length +1; // one bytes more because of null string

                textBytes=new byte[copyAmount];
                System.arraycopy(tmptext, 0, textBytes, 0, tmptext.length);

                // append trailing 0
                textBytes[copyAmount-1] = 0;
            }
            catch (UnsupportedEncodingException e)
            {
                WebVisu.logException(2, e);
            }

            // send write request with the text
            request(512,1,0, null, textBytes);

        }
    }

    /**
     * Sends the given key event to the canvas. Swallows all key events, that aren't mapped AWT key codes.
     * @param pressed If true, the given event is a key pressed event, otherwise a key released event.
     * @param keyEvent AWT key event, that should be send to the server.
     */
    public void queueKeyEvent(boolean pressed,KeyEvent keyEvent)
    {
        try
        {
            // While this flag is set, setLevel skips queue processing, so the dispatcher never
            // reads a queue that is being changed.
            eventInProgress = true;

            ClientIdentity identification = KeyMapper.mapKeyCode(keyEvent.getKeyCode());        
            if (identification.getValue() == 0)
            {
                // do not process unmapped key codes
                return;
            }

            VisuRequest visuRequest = new VisuRequest();
            // A key press is tag 128 and a release is tag 256; param1 is the mapped key and param2
            // the modifier bits.
            visuRequest.tag = new ClientIdentity (pressed ? 128 : 256);
            visuRequest.param1 = identification;
            visuRequest.param2 = KeyMapper.mapModifiers(keyEvent.getModifiers());

            keyEvents.add(visuRequest);
        }
        finally
        {
            eventInProgress = false;
        }
    }

    /**
     * Queues up AWT key char event.
     * @param keychar AWT mapped character.
     */
    public void queueCharEvent(char keychar)
    {
        try
        {
            eventInProgress = true;

            VisuRequest visuRequest = new VisuRequest();
            // A typed character is tag 257 with the raw char value in param1 and no modifiers.
            visuRequest.tag = new ClientIdentity (257);
            visuRequest.param1 = new ClientIdentity (keychar);

            keyEvents.add(visuRequest);            
        }
        finally
        {
            eventInProgress = false;
        }
    }

    /**
     * Queues up mouse event, that shall be send to the server. If an mouse move event already has been queued up and not 
     * dispatched yet, it is replaced by the new mouse move event.
     * @param type Type of mouse event: 0 and 2 are queued as mouse events, 1 as mouse move event.
     * @param clientX Screen position of mouse event on the X-Axis
     * @param clientY Screen position of mouse event on the Y-Axis
     */
    public void queueMouseEvent(int type, int clientX, int clientY)
    {
        try
        {
            // Mouse input is dropped, not queued, while a request is still outstanding.
            eventInProgress = true;

            if (connection.isDone())
            {
                VisuRequest visuRequest = new VisuRequest();
                // The position is packed as X in the high 16 bits and Y in the low 16 bits, e.g.
                // (3,5) becomes 0x00030005; a negative Y would overwrite the X bits.
                visuRequest.param1 = new ClientIdentity((clientX << 16) | clientY);

                switch(type)
                {
                    case 0:
                        // send out text field, who is currently in focus
                        sendTextFieldValue();

                        visuRequest.tag=new ClientIdentity(2);
                        break;
                    case 1:
                        visuRequest.tag=new ClientIdentity(16);
                        break;
                    case 2:
                        visuRequest.tag=new ClientIdentity(4);
                        break;
                }

                // put mouse message into queue
                if (visuRequest.tag.getValue() == 16)
                {
                    // if there is still a mouse move eve outstanding, then replace its coordinates in one synchronized operation by actual event coordinates
                    // (within an already locked eventInProgress!)
                    if (mouseMoveEvents.size() > 0)
                    {
                        mouseMoveEvents.setElementAt(visuRequest, 0);
                    }
                    else
                    {
                        mouseMoveEvents.addElement(visuRequest);
                    }
                }
                else if (visuRequest.tag.getValue() != 0)
                {
                    mouseEvents.addElement(visuRequest);
                }
            }
        }
        finally
        {
            eventInProgress = false;
        }
    }

    /**
     * Starts the paint timer after forcing a full redraw; the timer ticks at a quarter of
     * refreshInterval, e.g. 50 ms for 200.
     */
    public void start() throws DeviceException
    {
        try
        {
            // force complete redraw
            clipRegions.clear();

            // refresh complete image
            dirtyRegion.setRegion(new Rectangle(new Point(),getViewSize()));

            // init the connection channel
            connection.step();

            backBuffer.flip();

            paintThread=new VisuTimer(this,refreshInterval / 4, 0, true);

            paintThread.setPriority(Thread.MAX_PRIORITY);

            paintThread.start();
            paintThread.resumeTimer();
        }
        catch (Exception x)
        {
            WebVisu.logException(2, x);
        }
    }

    /**
     * Stops and drops the timer, then resets the connection; start() builds a new timer.
     */
    public void stop()
    {
        if (paintThread!=null)
        {
            paintThread.pause();
            paintThread.stopTimer();
            paintThread=null;
        }
        
        connection.reset();
    }

    /**
     * Returns size of the canvas.
     * @return Canvas size.
     */
    @Override
    public Dimension getSize()
    {
        return webVisu.getSize();
    }

    /**
     * Returns the size of the visible area of the canvas, which is (currently) a 5 pixel border around the canvas.
     * @return Visible size of the canvas 
     */
    public Dimension getViewSize()
    {
        // A 5 px border on each side gives a 10 px reduction, e.g. 800x600 becomes 790x590.
        Dimension result = webVisu.getSize();
        return new Dimension(result.width - 10, result.height - 10);
    }

    /**
     * Queues up visu request to be dispatched to the server. 
     * @param tag Identifier of the request.
     * @param param1 First parameter of the request.
     * @param param2 Second parameter of the request.
     * @param rect Area, if the request contains a rectangular argument. 
     * @param payload Request payload.
     */
    @Override
    public void request(int tag, long param1, long param2, Rectangle rect, byte[] payload)
    {
        queueRequest(tag, param1, param2, rect, payload, false); 
    }

    /**
     * Requests are dropped while the connection is busy; the 516 client size request keeps only
     * the newest copy in its queue.
     */
    public synchronized void queueRequest(int tag, long param1, long param2, Rectangle rect, byte[] payload, boolean immediate)
    {
        try
        {
            eventInProgress = true;

            // param1 and param2 are truncated to int.
            ClientIdentity ci1 = new ClientIdentity((int)param1);
            ClientIdentity ci2 = new ClientIdentity((int)param2);

            if (connection.isDone())
            {
                VisuRequest visuRequest = new VisuRequest();
                visuRequest.tag = new ClientIdentity (tag);
                visuRequest.param1 = ci1;
                visuRequest.param2 = ci2;

                if (null != rect)
                {
                    // Only the rectangle's size is kept; its origin is always sent as (0,0).
                    visuRequest.area = new Rectangle(new Point(0,0), rect.getSize());
                }

                visuRequest.payload = new DataBlock(payload);

                if (visuRequest.tag.getValue() != 0)
                {
                    // Before ACTIVE the request is sent at once, with any ChannelException
                    // ignored, and then it is queued as well, so it goes out again later.
                    if (paintState != STATE_ACTIVE)
                    {
                        try
                        {
                            dispatchEvent(visuRequest, immediate);
                        }
                        catch (ChannelException e1)
                        {
                            // do not handle errors here
                        }
                    }

                    // some events shall be handled special
                    if (visuRequest.tag.getValue() == 516)
                    {
                        // put request only once in queue, not every time
                        if (clientSizeEvents.size() > 0)
                        {
                            clientSizeEvents.setElementAt(visuRequest, 0);
                        }
                        else
                        {
                            clientSizeEvents.addElement(visuRequest);
                        }
                    }
                    else
                    {
                        postEvents.addElement(visuRequest);
                    }
                }
            }
        }
        finally
        {
            eventInProgress = false;
        }
    }

    /**
     * Sends the current view size immediately as client size and recreates the back buffer.
     */
    public void resetClientSize()
    {
        // set client size
        byte[] target = new byte[8];

            // This uses the same 8-byte layout as the initial client size in refresh(), but it is
            // queued as an immediate request.
            Dimension viewsize = getViewSize();
                ClientIdentity cl = new ClientIdentity(viewsize.width);
                byte[] clsize= cl.toBytes(true);
                target[4]=clsize[0];
                target[5]=clsize[1];

                cl.setValue(viewsize.height);
                clsize = cl.toBytes(true);
                target[6] = clsize[0];
                target[7] = clsize[1];

                if (webVisu.isUseLocalhost())
                    queueRequest(516,1,0, null , target, true);
                else
                    queueRequest(516,0,0, null , target, true);
        
            // reset backbuffer for the current screen size
            GraphicsDevice device=GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
            // The back buffer is rebuilt at the full component size, not the view size.
            backBuffer=new DoubleBuffer(device.getDefaultConfiguration(),getSize(),webVisu);
    }

    /**
     * If the application currently is in interactive mode, than it returns interactive drawset and it not passive drawset.
     * @return Default element style in current mode.
     */
    @Override
    public ElementStyle getElementStyle()
    {
        return isInteractive() ? (ElementStyle)interactiveDrawSet : (ElementStyle)passiveDrawSet;
    }

    /**
     * Draws the loading animation to the canvas.
     * @param g2 Graphics handle on the canvas 
     */
    private void drawLoading(Graphics2D g2)
    {
        g2.setColor( Color.WHITE);
        g2.fillRect(0, 0, 2000, 2000);
        g2.setFont(this.loadingFont  );
        g2.setColor(Color.GRAY );
        g2.drawString("Loading WebVisualization... ", 10, 120);
        g2.draw3DRect(5, 5, 320, 240, true);
    }

    /**
     * Flips back buffer to front buffer in given region 
     * @param region Region to flip to front screen
     */
    @Override
    public void flipRegion(Rectangle region)
    {
        backBuffer.flipRegion(region);
    }

    /**
     * Adds region for repainting.
     * @param area Update region.
     */
    @Override
    public void repaintRect(Rectangle area)
    {
        clipRegions.addDirtyRect(area);
    }

    /**
     * Returns current visualisation component.
     */
    @Override
    public Component getComponent()
    {
        return visualComponent;
    }

    /**
     * Sets the current graphic component to be drawn.
     * @param visuComp Visualization component.
     * @param bounds Bounds to display the component or null for automatic calculation.
     */
    @Override
    public void setComponent(Component visuComp, Rectangle bounds)
    {
        // Any previous component is removed with removeAll(), which takes every child off the
        // WebVisu container.
        if (null != visualComponent)
        {
            webVisu.removeAll();
      }

        visualComponent = visuComp;

        if (null != visuComp)
        {
            if (null != bounds)
            {
                webVisu.add(visuComp, new Rectangle(bounds));
          }
            else
            {
                // add component to applet for overlapping with visualization
                webVisu.add(visuComp);
          }
        }

        webVisu.validate();
    }

    /**
     * Sets the region, that shall be invalidated on the server.
     * @param rectangle Region to invalidate.
     */
    public void addDirtyRegion(Rectangle rectangle)
    {
        dirtyRegion.setRegion(rectangle);
    }

    /**
     * Returns the current paint status to check, wether paint operations aren't running
     * @return true, if paint is currently in progress.
     */
    public boolean isPainting()
    {
        return painting;
    }

    public String getSessionName()
    {
        return webVisu.getPath();
    }

    /**
     * Calls the update for all Updatable commands.
     */
    private void applyPaintCommands()
    {
        try
        {
            painting = true;

            if (paintState == STATE_ACTIVE)
            {
                // Only items that implement Updatable are updated; the others were already drawn
                // in drawFrame().
                for (int i = 0; i < paintCommands.getItems().length; i++)
                {
                    if (paintCommands.getItems()[i] instanceof Renderer)
                    {
                        Renderer upd = (Renderer) paintCommands.getItems()[i];
                        upd.invalidate(this);
                    }
                }
                
                // force repaint, if some rects are scheduled
                clipRegions.repaintIfDirty(webVisu);

                if (visualComponent != null)
                {
                    visualComponent.repaint();
                }
            }
        }
        catch (Exception x)
        {
            WebVisu.logException(2, x);
        }
        finally
        {
            painting = false;
        }
    }

    /**
     * Draws all commands from the paint command buffer to the back buffer. All areas to be affected must
     * be marked dirty.
     */
    private void drawFrame() 
    {
        try
        {
            // walk through all draw commands
            if (paintCommands!= null)
            {
                Drawable[] paintItems=paintCommands.getItems();
                int plength=paintItems.length;

                // graphics of the front and back buffer
                Graphics2D front=backBuffer.getFrontGraphics();
                Graphics2D back=backBuffer.getBackGraphics();

                if (debug)
                {
                    appendTimestamp();                
                }

                // In interactive mode items go to the back buffer, otherwise they are drawn
                // straight to the front buffer.
                for (int i=0; i<plength ; ++i)
                {
                    // select target for item.
                    Graphics2D target = isInteractive() ? back : front;

                    paintItems[i].execute(target,this);

                    if (debug)
                    {
                        logCommand(paintItems[i]);
                    }
                }
            }

            // draw demo mode banner
            if (webVisu.getRuntime().getStatus().isOnline())
                drawDemoBanner(backBuffer.getFrontGraphics(), webVisu.getRuntime().getStatus().isDemoExpired());

            // Drawing the broken banner may call resetClientSize, which replaces backBuffer while
            // this frame is still in use.
            checkConnectionBroken(backBuffer.getFrontGraphics());
        }
        catch (Exception ex )
        {
            WebVisu.logException(2, ex);
        }
    }

    /**
     * Enforces a repaint of the complete screen (not directly a paint event!)
     */
    public void repaintAll()
    {
        webVisu.repaint();
    }

    /**
     * Draws the banner while the connection is broken, resends the client size on every state
     * change, and returns whether it is broken.
     */
    private boolean checkConnectionBroken(Graphics2D backgraphics)
    {
        boolean status = webVisu.getRuntime().getStatus().isConnectionBroken();

        if (status)
            drawBrokenBanner(backgraphics);

        // status changed -> send the client size again
        if (this.connectionBroken != status)
        {
            resetClientSize();
        }

        this.connectionBroken = status;

        return status;
    }

    /**
     * Adds demo mode explaining overlay, if the target system is currently running in demo mode.
     * @param g2 Graphics handle on the back buffer, to draw the small overlay.
     * @param expired If true the demo mode was expired and the banner should be displayed bigger.
     */
    private void drawDemoBanner(Graphics2D g2, boolean expired)
    {
        // starts demo countdown on first call to drawbanner method
        if (demoStartTime == 0)
            demoStartTime = System.currentTimeMillis();

        // The banner is held back for DEMO_DELAY_MS after the first timer tick or banner call,
        // whichever came first.
        if (System.currentTimeMillis() - demoStartTime < DEMO_DELAY_MS )
            return;   // do not display banner, if timeout was not reached yet
       
        Dimension viewsize = getViewSize();

        Rectangle2D banner = null;
        if (expired)            
        {
            banner = new Rectangle(10, 10, 300, 80);
        }
        else
        {
            // put banner in the top right corner for non expiration
            banner = new Rectangle(viewsize.width-160, 10, 150, 40);
        }
        // The corner arc is a fifth of the shorter side but at least 10, e.g. 150x40 gives 10 and
        // 300x80 gives 16.
        int roundWidth = Math.max(Math.min((int) banner.getWidth(), (int) banner.getHeight()) / 5, 10);

        // draw background
        g2.setFont( new Font("Arial", Font.PLAIN, expired ? 25 : 16) );           
        g2.setColor(new Color(0xC7C7C7));
        g2.fillRoundRect((int)banner.getX(), (int)banner.getY(), (int)banner.getWidth(), (int)banner.getHeight(), roundWidth + 1, roundWidth + 1);        
        g2.setColor(new Color(0x808080));
        g2.drawRoundRect((int)banner.getX(), (int)banner.getY(), (int)banner.getWidth(), (int)banner.getHeight(), roundWidth + 1, roundWidth + 1);        
        g2.setColor(Color.WHITE);        
        g2.drawString("Demo mode" + (expired ? " expired" : ""), expired ? 50 : (int)viewsize.getWidth()-125, expired ? 60 : 35 );
    }

    private void drawBrokenBanner(Graphics2D g2)
    {
        Dimension viewsize = getViewSize();

        Rectangle2D banner = new Rectangle(10, 10, viewsize.width-20, 80);
        
        int roundWidth = Math.max(Math.min((int) banner.getWidth(), (int) banner.getHeight()) / 5, 10);

        // draw background
        g2.setFont( new Font("Arial", Font.PLAIN, 25) );
        g2.setColor(new Color(0xC7C7C7));
        g2.fillRoundRect((int)banner.getX(), (int)banner.getY(), (int)banner.getWidth(), (int)banner.getHeight(), roundWidth + 1, roundWidth + 1);        
        g2.setColor(new Color(0x808080));
        g2.drawRoundRect((int)banner.getX(), (int)banner.getY(), (int)banner.getWidth(), (int)banner.getHeight(), roundWidth + 1, roundWidth + 1);        
        g2.setColor(Color.BLACK);        
        g2.drawString("Connection to webserver currently broken", 50, 60 );
    }

    /**
     * Prints a timestamp to the buffer.
     */
    private void appendTimestamp()
    {
        if (debugLog == null) debugLog = new StringBuffer();

        debugLog.append("\r\n");
        debugLog.append(new Date(System.currentTimeMillis()));
    }

    /**
     * Writes drawing command that current took place into the logging buffer.
     * @param cmd Command whose effects are logged. 
     */
    private void logCommand(Drawable cmd)
    {
        debugLog.append(cmd.toString());
        debugLog.append("\r\n");
    }

    /**
     * Indicates, if current mode supports input from the user.
     * @return true if interactive mode is activated.
     */
    private boolean isInteractive()
    {
        if (getVisuSettings() == null)
          return false;
        if (getVisuSettings().getModel() == Mode.MODE_1)
        return true;
      return false;
    }

    @Override
    public Drawable getCurrentCommand()
    {
        return currentCommand;
    }

    @Override
    public void setCurrentCommand(Drawable currentCommand)
    {
        this.currentCommand = currentCommand;
    }

    @Override
    public Container getContainer()
    {
        return this.webVisu;
    }

    @Override
    public VisuView getVisuSettings()
    {
        return this.visuSettings;
    }

    @Override
    public WebVisu getWebVisu()
    {
        return this.webVisu;
    }

  public void setOverlayText(String overlayText)
  {
      this.overlayText = overlayText;
  }
}
