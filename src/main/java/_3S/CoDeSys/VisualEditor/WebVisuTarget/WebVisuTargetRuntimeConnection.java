package _3S.CoDeSys.VisualEditor.WebVisuTarget;

import _3S.CoDeSys.Session.ConnectionState;
import _3S.CoDeSys.Session.ConnectionStatus;
import _3S.CoDeSys.Session.ErrorState;
import _3S.CoDeSys.Session.ResponseData;
import _3S.CoDeSys.Session.StatusCode;
import _3S.CoDeSys.Session.VisuRequest;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.WebVisu.paint.Sized;
import _3S.CoDeSys.WebVisu.util.ClientIdentity;
import _3S.CoDeSys.WebVisu.util.ResultHolder;
import _3S.CoDeSys.client.ItemArray;
import _3S.CoDeSys.client.OptionalRegion;
import _3S.CoDeSys.client.VisuCanvas;
import _3S.CoDeSys.client.VisuConnection;
import _3S.CoDeSys.core.exceptions.ChannelException;
import _3S.CoDeSys.core.exceptions.DeviceException;
import _3S.CoDeSys.core.exceptions.StateException;
import _3S.CoDeSys.core.online.ProjectSession;
import _3S.CoDeSys.core.online.ReaderCursor;
import _3S.CoDeSys.core.online.Slot;
import _3S.CoDeSys.core.online.StructWriter;
import _3S.CoDeSys.core.online.TypedReader;
import _3S.CoDeSys.core.online.TypedWriter;
import _3S.CoDeSys.online.RuntimeStatus;
import app.encoding.TextEncoder;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * The connection for Target mode: the controller runs the visualization and sends paint commands.
 * It registers the client with the controller's paint service, posts each event and asks for paint
 * data, all as online service requests (request type 2) through WebVisuContext.loader, and decodes
 * the paint records of each reply.
 */
public class WebVisuTargetRuntimeConnection extends VisuConnection
{
    /** The paint service: its group and the ids of its three services. */
    public static final int SERVICE_GROUP = 0x20;
    /** Registers the client: application and visualization in, result, client id and status out. */
    public static final int SERVICE_REGISTER = 1;
    /** Posts an event (if any) and returns the paint data of the changes or of a region. */
    public static final int SERVICE_PAINT = 2;
    /** Returns the runtime status only. */
    public static final int SERVICE_STATUS = 3;

    /** Request tags. Strings are Latin-1 followed by NUL; areas are four int16 (left, top, right, bottom). */
    public static final int TAG_APPLICATION = 0x01;
    public static final int TAG_VISU_NAME = 0x02;
    public static final int TAG_CLIENT_ID = 0x03;
    public static final int TAG_REGION = 0x04;
    /** The sizes of the strings measured since the last request (commands 32 to 34): int16 width and height each. */
    public static final int TAG_MEASURED_SIZES = 0x05;
    /** A struct tag holding the event's tag, parameters, area and payload. */
    public static final int TAG_EVENT = 0x81;
    public static final int TAG_EVENT_TAG = 0x10;
    public static final int TAG_EVENT_PARAM1 = 0x11;
    public static final int TAG_EVENT_PARAM2 = 0x12;
    public static final int TAG_EVENT_AREA = 0x13;
    public static final int TAG_EVENT_PAYLOAD = 0x14;

    /** Reply tags: the result, the client id, the status flags, the number of paint records and their bytes. */
    public static final int TAG_RESULT = 0x01;
    public static final int TAG_STATUS = 0x05;
    public static final int TAG_PAINT_COUNT = 0x06;
    /** Paint records in intel (little endian) byte order. */
    public static final int TAG_PAINT_DATA = 0x07;

    /** Results. */
    public static final int RESULT_OK = 0;
    public static final int RESULT_UNKNOWN_CLIENT = 1;
    public static final int RESULT_NO_APPLICATION = 2;
    public static final int RESULT_NO_VISUALIZATION = 3;

    /** Status flags: the controller runs without licence (demo mode), and its demo time is over. */
    public static final int STATUS_DEMO = 1;
    public static final int STATUS_DEMO_EXPIRED = 2;

    private String application;
    private VisuCanvas canvas;
    private int clientId = -1;
    private volatile boolean busy = false;
    private ConnectionStatus status = ConnectionStatus.RegisteringInVisualization;

    @Override
    public void initialize(String application, VisuCanvas canvas)
    {
        this.application = application;
        this.canvas = canvas;
        this.state = null;
    }

    @Override
    public void step() throws ChannelException
    {
        try
        {
            register();
        }
        catch (ChannelException e)
        {
            // the web server can't be reached yet: the first request registers
        }
    }

    @Override
    public void launch() throws ChannelException
    {
        exchange(SERVICE_STATUS, null, null);
    }

    @Override
    public ItemArray sendDefault() throws ChannelException
    {
        return exchange(SERVICE_PAINT, null, null);
    }

    @Override
    public ItemArray sendVisu(String visuName, OptionalRegion region) throws ChannelException
    {
        return exchange(SERVICE_PAINT, null, region.getRegion());
    }

    @Override
    public ItemArray sendRequest(VisuRequest request) throws ChannelException
    {
        return exchange(SERVICE_PAINT, request, null);
    }

    @Override
    public ItemArray sendImmediate(VisuRequest request) throws ChannelException
    {
        return exchange(SERVICE_PAINT, request, null);
    }

    @Override
    public boolean isDone()
    {
        return !busy;
    }

    @Override
    public void reset()
    {
        clientId = -1;
        state = null;
        status = ConnectionStatus.RegisteringInVisualization;
    }

    @Override
    public ConnectionStatus getStatus()
    {
        return status;
    }

    @Override
    public ConnectionState getState()
    {
        return state;
    }

    /**
     * Registers the client with the paint service; an answer other than OK ends in the error state.
     */
    private void register() throws ChannelException
    {
        Reply reply = post(SERVICE_REGISTER, null, null);
        if (reply.result != RESULT_OK)
        {
            fail(new DeviceException(describe(reply.result)), StatusCode.None);
            return;
        }
        clientId = reply.clientId;
        status = ConnectionStatus.RegisteredInVisualization;
    }

    /**
     * Sends one paint or status request, registering first where needed, and decodes the paint data.
     */
    private synchronized ItemArray exchange(int service, VisuRequest request, Rectangle region) throws ChannelException
    {
        if (status == ConnectionStatus.Error)
            return ItemArray.decode(null);
        if (clientId < 0)
            register();
        if (status != ConnectionStatus.RegisteredInVisualization)
            return ItemArray.decode(null);
        Reply reply = post(service, request, region);
        if (reply.result == RESULT_UNKNOWN_CLIENT)
        {
            // the controller restarted and forgot this client: register again and repaint everything
            reset();
            throw new ChannelException("The controller does not know this client any more");
        }
        if (reply.result != RESULT_OK)
        {
            fail(new DeviceException(describe(reply.result)), StatusCode.None);
            return ItemArray.decode(null);
        }
        return ItemArray.decode(reply.paint);
    }

    private String describe(int result)
    {
        switch (result)
        {
            case RESULT_NO_APPLICATION:
                return "The application '" + application + "' is not on the controller";
            case RESULT_NO_VISUALIZATION:
                return "The visualization '" + WebVisuContext.settings.getUser() + "' is not on the controller";
            default:
                return "The controller refused the request (" + result + ")";
        }
    }

    private void fail(RuntimeException error, StatusCode code)
    {
        state = new ErrorState(this, error, code);
        status = ConnectionStatus.Error;
    }

    /**
     * Posts one service request and reads its reply; a failing transport marks the connection broken.
     */
    private Reply post(int service, VisuRequest request, Rectangle region) throws ChannelException
    {
        if (null == WebVisuContext.loader)
            throw new ChannelException("The client is not started yet");
        RuntimeStatus runtime = canvas.getWebVisu().getRuntime().getStatus();
        boolean wasBroken = runtime.isConnectionBroken();
        busy = true;
        try
        {
            ProjectSession session = WebVisuContext.loader.open(SERVICE_GROUP, service, 2);
            TextEncoder latin1 = new TextEncoder("", 1);
            if (service == SERVICE_REGISTER)
            {
                writeString(session.openChild(TAG_APPLICATION, Slot.zero()), application, latin1);
                writeString(session.openChild(TAG_VISU_NAME, Slot.zero()), WebVisuContext.settings.getUser(), latin1);
            }
            else
            {
                session.openChild(TAG_CLIENT_ID, Slot.zero()).writeInt(clientId);
            }
            if (null != region)
                writeArea(session.openChild(TAG_REGION, Slot.zero()), region);
            Sized measured = canvas.getVisuSettings().getSizeHolder();
            if (service == SERVICE_PAINT && measured.getSizes().length > 0)
            {
                TypedWriter sizes = session.openChild(TAG_MEASURED_SIZES, Slot.zero());
                for (Dimension size : measured.getSizes())
                {
                    sizes.writeShort((short) size.width);
                    sizes.writeShort((short) size.height);
                }
                measured.update();
            }
            if (null != request)
                writeEvent(session.selectChild(TAG_EVENT), request);

            Reply reply = new Reply();
            ReaderCursor tags = session.openProject().openReader();
            int count = 0;
            byte[] paint = null;
            while (tags.advance())
            {
                TypedReader tag = tags.getCurrent();
                switch (tag.readTag())
                {
                    case TAG_RESULT:
                        reply.result = tag.readInt();
                        break;
                    case TAG_CLIENT_ID:
                        reply.clientId = tag.readInt();
                        break;
                    case TAG_STATUS:
                        applyStatus(tag.readInt());
                        break;
                    case TAG_PAINT_COUNT:
                        count = tag.readInt();
                        break;
                    case TAG_PAINT_DATA:
                        paint = tag.readRemaining();
                        break;
                }
            }
            if (null != paint)
                reply.paint = new ResponseData(count, paint, true);
            return reply;
        }
        catch (IOException e)
        {
            // the web server went away while answering
            WebVisuContext.loader.setDirty(true);
            throw new ChannelException(e.toString());
        }
        catch (ChannelException e)
        {
            throw e;
        }
        catch (RuntimeException e)
        {
            // an HTTP error status (its error page is shown by the transport), a reply that can't be read,
            // or no output because the web server can't be reached (the transport marks that dirty)
            throw new ChannelException(e.toString());
        }
        finally
        {
            // the canvas shows or hides its banner for a broken connection on a complete repaint
            if (wasBroken != runtime.isConnectionBroken())
                canvas.repaintAll();
            busy = false;
        }
    }

    private void applyStatus(int flags)
    {
        if (applyStatus(canvas.getWebVisu().getRuntime().getStatus(), flags))
            fail(new StateException("The demo time of the controller is over"), StatusCode.DemoModeExpired);
    }

    /**
     * Sets demo mode and its expiry from the status flags of a reply; true when the demo time is over.
     */
    public static boolean applyStatus(RuntimeStatus runtime, int flags)
    {
        runtime.setOnline(0 != (flags & STATUS_DEMO));
        runtime.setDemoExpired(0 != (flags & STATUS_DEMO_EXPIRED));
        return 0 != (flags & STATUS_DEMO_EXPIRED);
    }

    private static void writeString(TypedWriter tag, String value, TextEncoder encoding) throws IOException
    {
        tag.writeString(null != value ? value : "", encoding);
        tag.writeChar((byte) 0);
    }

    private static void writeArea(TypedWriter tag, Rectangle area) throws IOException
    {
        tag.writeShort((short) area.x);
        tag.writeShort((short) area.y);
        tag.writeShort((short) (area.x + area.width));
        tag.writeShort((short) (area.y + area.height));
    }

    private static void writeEvent(StructWriter event, VisuRequest request) throws IOException
    {
        event.beginElement(TAG_EVENT_TAG, Slot.zero()).writeInt(request.tag.getValue());
        event.beginElement(TAG_EVENT_PARAM1, Slot.zero()).writeInt(request.param1.getValue());
        event.beginElement(TAG_EVENT_PARAM2, Slot.zero()).writeInt(request.param2.getValue());
        if (null != request.area)
            writeArea(event.beginElement(TAG_EVENT_AREA, Slot.zero()), request.area);
        if (null != request.payload && request.payload.hasData())
        {
            TypedWriter payload = event.beginElement(TAG_EVENT_PAYLOAD, Slot.zero());
            payload.writeBytes(request.payload.getBytes());
            payload.writeChar((byte) 0);
        }
    }

    /**
     * What one reply said.
     */
    private static final class Reply
    {
        int result = RESULT_OK;
        int clientId = -1;
        ResponseData paint;
    }
}
