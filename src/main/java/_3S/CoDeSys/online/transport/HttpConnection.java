/*
 * Runs one binary request over a URLConnection. The constructor configures the connection and
 * writes a four-byte header; for request type 2 it also creates a root tag that callers fill
 * through openChild and selectChild. openProject sends that tree and wraps the reply in a
 * ResultReader, while getName sends only what was written and returns the reply as text. Both read
 * the HTTP status line afterwards, map failures to exceptions, and call back into UrlOnlineService
 * to set its flags or show error pages. The request writer and reply stream are also published in
 * static WebVisuContext fields.
 */
package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.DeviceException;
import _3S.CoDeSys.core.exceptions.PairException;
import _3S.CoDeSys.core.exceptions.ParseException;
import _3S.CoDeSys.core.exceptions.StateException;
import _3S.CoDeSys.core.online.ChannelWriter;
import _3S.CoDeSys.core.online.DataChannel;
import _3S.CoDeSys.online.transport.RequestNode;
import _3S.CoDeSys.core.online.Slot;
import _3S.CoDeSys.core.online.StructWriter;
import _3S.CoDeSys.core.online.TypedWriter;
import _3S.CoDeSys.online.UrlOnlineService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URLConnection;

public class HttpConnection extends TagEnumerator {

    /**
     * Stays null unless the request type is 2; openProject and openChild depend on it.
     */
    protected RequestNode rootTag = null;
    private UrlOnlineService service = null;
    private URLConnection connection = null;
    private ChannelWriter output = null;
    private int requestType = 0;
    /**
     * The channel value from UrlOnlineService. It is used as the project reference for child
     * writers and as the mode of the ResultReader.
     */
    private int channel = 0;
    public static final String TIMEOUT_CODE = "4000";

    public HttpConnection(URLConnection url, UrlOnlineService aService, long aSessionId, int aChannelId, int aRequestType, int aPort) throws IOException {

        super();
        channel = aPort;
        connection = url;
        service = aService;
        // Output must be enabled before getOutputStream is called below; caching is turned off so
        // replies come from the server.
        url.setDoInput(true);
        url.setDoOutput(true);
        url.setUseCaches(false);
        url.setDefaultUseCaches(false);
        //produce binary stream
        url.setRequestProperty("Connection", "Keep-Alive");
        url.setRequestProperty("Content-Type", "application/octet-stream");
        // Connecting and reading each wait at most 10 seconds.
        url.setConnectTimeout(10000);
        url.setReadTimeout(10000);

        try {

            RequestWriter text = new RequestWriter(url.getOutputStream());
            // Publishing the writer in a static field means the latest connection's writer
            // replaces any earlier one there.
            _3S.CoDeSys.WebVisu.WebVisuContext.sink = text;
            output = text;

            requestType = aRequestType;

            // The header bytes are the request type followed by three zero bytes.
            writeHeader(output, requestType);

            // request type 2 is an online service request
            if (requestType == 2) {

                // The root tag values come from UrlOnlineService getters, which return its
                // timeout, channel and port fields, in that order.
                rootTag = new TagEntry(aService.getLength(), (short) -12971, aService.getTimeout(), aSessionId, (short) aChannelId, aService.getPriority());
            }

            service.setDirty(false);

        } catch (SocketException e) {
            // A socket failure marks the service offline. Other failures are only printed, so the
            // object is still built with output or rootTag possibly unset.
            service.setDirty(true);

        } catch (Exception e) {
            System.out.println("UrlConnectionOnlineService: " + e.getMessage());
        }
    }

    private void writeHeader(ChannelWriter output, int requestType) throws IOException {
        output.writeByte((byte) requestType);
        output.writeByte(0);
        output.writeByte(0);
        output.writeByte(0);
    }

    @Override
    public ChannelWriter getRoot() {
        return output;
    }

    @Override
    public DataChannel openProject() throws PairException, DeviceException, StateException, AccessException, IOException {

        if (requestType != 2) {
            throw new StateException("The web client request is no online service.", false);
        }

        final String OK_HEADER = "200";

        // write binary stream
        rootTag.writeTo(output);
        // The body must be complete and closed before the status line is read, because the reply
        // only follows the whole request.
        output.flush();
        output.close();

        if ((connection != null)
            && (connection.getHeaderField(0) != null)
            && (connection.getHeaderField(0).indexOf(OK_HEADER) != -1)) {

            // The value held by the previous reply stream is copied into the new stream, which
            // then takes its place in WebVisuContext.
            int consumer = 0;
            if (null != WebVisuContext.valueHolder)
                consumer = WebVisuContext.valueHolder.getValue();

            LoggingInputStream loggingInputStream = new LoggingInputStream(connection.getInputStream());

            loggingInputStream.setValue(consumer);

            WebVisuContext.valueHolder = loggingInputStream;

            // The package length is the Content-Length header, or -1 when the server sends none,
            // which ResultReader rejects as too small.
            return new ResultReader(((TagEntry) rootTag).getCore(), loggingInputStream, channel, connection.getContentLength());

        } else {

            String rawStream = connection.getHeaderField(0);

            String header = "400";

            if (rawStream != null) {

                int firstBlank = rawStream.indexOf(' ');
                int secondBlank = rawStream.indexOf(' ', firstBlank + 1);

                // Status code extraction works as in UrlOnlineService.openStream.
                header = rawStream.substring(firstBlank + 1, secondBlank);

            }

            // TIMEOUT_CODE sets the service's reconnecting flag and raises ParseException. Any
            // other code shows the configured error entry and raises DeviceException.
            if (header.equals(TIMEOUT_CODE)) {

                service.setHidden(true);
                throw new ParseException(header);

            } else {

                service.handleError(header);
                throw new DeviceException(header);

            }

        }

    }

    @Override
    public String getName() throws DeviceException, StateException, AccessException, IOException {

        final String OK_HEADER = "200";

        // Sends only what was written so far, without the root tag, and does not check the request
        // type.
        output.flush();
        output.close();

        if ((connection != null) && (connection.getHeaderField(0) != null) && (connection.getHeaderField(0).indexOf(OK_HEADER) != -1)) {

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // file loading
            StringBuffer xmlBuffer = new StringBuffer();
            String currentLine = null;

            // Each line read is appended; the final null line ends the loop.
            do {
                currentLine = reader.readLine();

                if (currentLine != null) {
                    // Every line, including the last, gets a trailing "\n", so the original line
                    // endings are replaced.
                    xmlBuffer.append(currentLine).append("\n");
                }

            } while (currentLine != null);

            return xmlBuffer.toString();

        } else {

            String rawStream = connection.getHeaderField(0);

            String header = "400";

            if (rawStream != null) {

                int firstBlank = rawStream.indexOf(' ');
                int secondBlank = rawStream.indexOf(' ', firstBlank + 1);

                header = rawStream.substring(firstBlank + 1, secondBlank);

            }

            if (header.equals(TIMEOUT_CODE)) {

                service.setHidden(true);
                throw new ParseException(header);

            } else {

                service.handleError(header);
                throw new DeviceException(header);

            }

        }

    }

    @Override
    public TypedWriter openChild(int node, Slot aSlot) throws StateException, AccessException {

        // Children get this connection's channel as their project reference and are added to the
        // root, which must exist (request type 2).
        ContainerTagWriter writer = new ContainerTagWriter(node, (ContainerNode) rootTag, channel, aSlot);
        ((ContainerNode) rootTag).addChild(writer);
        return writer;
    }

    @Override
    public StructWriter selectChild(int node) throws StateException, AccessException {

        DataNode child = new DataNode(node, (ContainerNode) rootTag, channel);

        // Unlike openChild, a missing root is tolerated here; the child is then built but attached
        // to nothing.
        if (null != rootTag) {
            ((ContainerNode) rootTag).addChild(child);
        }

        return child;
    }

    @Override
    public int getChildCount() {
        // Returns the number of bytes written to the request stream so far, header included, not a
        // count of children.
        return output.getPosition();
    }

    @Override
    public int getId() {
        // Content length of the reply, or -1 if it is unknown.
        return connection.getContentLength();
    }

}
