/*
 * STAND-IN for the controller's web server (WebVisuV3.bin). The real one is a device's server and is
 * not rebuilt here: this plain stand-in, JDK only, listens on a loopback port and speaks the client's
 * wire format, so the client can be run and tested on this machine.
 *
 * - POST WebVisuV3.bin, request type 2: [2,0,0,0], the 24-byte request header, then tags (MBUI id,
 *   MBUI size, data; ids with bit 0x80 are structs). The reply is a 16-byte header (4 int16, int32 length
 *   of the tags, int32 checksum) and tags, in the byte order the request header names.
 * - The paint service (group 0x20: 1 register, 2 paint, 3 status) answers from a small visualization it
 *   keeps: shapes, a title, a lamp that a click toggles, a text that shows typed characters and a value
 *   that counts up. Each paint reply is computed from that state and the events received: a region asks
 *   for everything in it, otherwise only the items that changed since the last reply to that client.
 * - No licence is granted: every reply reports demo mode.
 * - GET serves the files of a folder (default: stubs/www), names matched without case.
 *
 * Start: java stubs/ControllerStandIn.java PORT [FOLDER] [--application NAME] [--visu NAME]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ControllerStandIn
{
    // The client's paint service: group, services and tags (as in WebVisuTargetRuntimeConnection).
    static final int SERVICE_GROUP = 0x20;
    static final int SERVICE_REGISTER = 1, SERVICE_PAINT = 2, SERVICE_STATUS = 3;
    static final int TAG_APPLICATION = 0x01, TAG_VISU_NAME = 0x02, TAG_CLIENT_ID = 0x03, TAG_REGION = 0x04;
    static final int TAG_EVENT = 0x81, TAG_EVENT_TAG = 0x10, TAG_EVENT_PARAM1 = 0x11, TAG_EVENT_PARAM2 = 0x12, TAG_EVENT_PAYLOAD = 0x14;
    static final int TAG_RESULT = 0x01, TAG_STATUS = 0x05, TAG_PAINT_COUNT = 0x06, TAG_PAINT_DATA = 0x07;
    static final int RESULT_OK = 0, RESULT_UNKNOWN_CLIENT = 1, RESULT_NO_APPLICATION = 2, RESULT_NO_VISUALIZATION = 3;
    static final int STATUS_DEMO = 1;

    final File folder;
    final String application;
    final String visuName;
    final long startTime = System.currentTimeMillis();
    // the visualization's state, changed by the clients' events
    boolean lampOn = false;
    final StringBuilder typed = new StringBuilder();
    // per client: the records of each item last sent
    final Map<Integer, Map<String, byte[]>> clients = new HashMap<>();
    // per client: the area to repaint completely with the next reply, after its size changed
    final Map<Integer, int[]> resized = new HashMap<>();
    int nextClientId = 1;

    ControllerStandIn(File folder, String application, String visuName)
    {
        this.folder = folder;
        this.application = application;
        this.visuName = visuName;
    }

    public static void main(String[] args) throws IOException
    {
        int port = Integer.parseInt(args[0]);
        File folder = new File("stubs", "www");
        String application = "Application", visu = "PLC_VISU";
        for (int i = 1; i < args.length; i++)
        {
            if (args[i].equals("--application")) application = args[++i];
            else if (args[i].equals("--visu")) visu = args[++i];
            else folder = new File(args[i]);
        }
        ControllerStandIn standIn = new ControllerStandIn(folder, application, visu);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", standIn::handle);
        server.start();
        System.out.println("Stand-in controller on http://127.0.0.1:" + port + "/WebVisuV3.bin, files from " + folder);
    }

    void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            String name = exchange.getRequestURI().getPath().substring(1);
            if (exchange.getRequestMethod().equals("POST"))
                respond(exchange, 200, service(exchange.getRequestBody().readAllBytes()));
            else
                respond(exchange, 200, file(name));
        }
        catch (NotFound e)
        {
            respond(exchange, 404, new byte[0]);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            respond(exchange, 500, new byte[0]);
        }
    }

    static void respond(HttpExchange exchange, int status, byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    static class NotFound extends RuntimeException
    {
    }

    byte[] file(String name) throws IOException
    {
        File[] files = folder.listFiles();
        if (null != files)
            for (File f : files)
                if (f.getName().equalsIgnoreCase(name))
                    return Files.readAllBytes(f.toPath());
        throw new NotFound();
    }

    // ---- online services ----

    synchronized byte[] service(byte[] body)
    {
        if (body.length < 4 + 24 || body[0] != 2)
            return new byte[0];
        ByteBuffer header = ByteBuffer.wrap(body, 4, 24).slice().order(ByteOrder.LITTLE_ENDIAN);
        if (header.getShort(0) != (short) 0xCD55)
            header.order(ByteOrder.BIG_ENDIAN);
        ByteOrder order = header.order();
        int group = (header.getShort(4) & 0xFFFF) | ((header.getShort(6) & 0xFFFF) << 16);
        int serviceId = header.getShort(8);
        int headerSize = header.getShort(2);
        int payload = header.getInt(20);
        Map<Integer, Tag> tags = Tag.parse(body, 4 + headerSize, 4 + headerSize + payload, order);

        Replies reply = new Replies(order);
        if (group != SERVICE_GROUP)
            reply.putInt(TAG_RESULT, RESULT_UNKNOWN_CLIENT);
        else if (serviceId == SERVICE_REGISTER)
            register(tags, reply);
        else
            paint(serviceId, tags, reply);
        reply.putInt(TAG_STATUS, STATUS_DEMO);
        return reply.toPackage();
    }

    void register(Map<Integer, Tag> tags, Replies reply)
    {
        if (!application.equals(tags.get(TAG_APPLICATION).string()))
            reply.putInt(TAG_RESULT, RESULT_NO_APPLICATION);
        else if (!visuName.equalsIgnoreCase(tags.get(TAG_VISU_NAME).string()))
            reply.putInt(TAG_RESULT, RESULT_NO_VISUALIZATION);
        else
        {
            int id = nextClientId++;
            clients.put(id, new HashMap<>());
            reply.putInt(TAG_RESULT, RESULT_OK);
            reply.putInt(TAG_CLIENT_ID, id);
        }
    }

    void paint(int serviceId, Map<Integer, Tag> tags, Replies reply)
    {
        Tag idTag = tags.get(TAG_CLIENT_ID);
        Map<String, byte[]> sent = null == idTag ? null : clients.get(idTag.integer(0));
        if (null == sent)
        {
            reply.putInt(TAG_RESULT, RESULT_UNKNOWN_CLIENT);
            return;
        }
        reply.putInt(TAG_RESULT, RESULT_OK);
        if (serviceId != SERVICE_PAINT)
            return;
        Tag event = tags.get(TAG_EVENT);
        if (null != event)
        {
            int tag = event.children.get(TAG_EVENT_TAG).integer(0);
            Tag payload = event.children.get(TAG_EVENT_PAYLOAD);
            if (tag == 516 && null != payload)
                // the client's size changed (its buffers are new): repaint all of it
                resized.put(idTag.integer(0), new int[] { 0, 0, payload.short16(4), payload.short16(6) });
            else
                apply(tag, event.children.get(TAG_EVENT_PARAM1).integer(0));
        }

        Paint out = new Paint(reply.order);
        out.renderLocation(1);
        Tag region = tags.get(TAG_REGION);
        int[] full = resized.remove(idTag.integer(0));
        Map<String, Item> scene = scene();
        if (null != region || null != full)
        {
            int[] r = null != full ? full : new int[] { region.short16(0), region.short16(2), region.short16(4), region.short16(6) };
            out.pen(0xFFFFFF, 0xFFFFFFFF, 1, 0);
            out.rect(0, r[0], r[1], r[2], r[3]);
            for (Item item : scene.values())
                out.append(item.records);
            out.invalidate(r[0], r[1], r[2], r[3]);
            sent.clear();
            for (Map.Entry<String, Item> e : scene.entrySet())
                sent.put(e.getKey(), e.getValue().records);
        }
        else
        {
            for (Map.Entry<String, Item> e : scene.entrySet())
            {
                Item item = e.getValue();
                if (Arrays.equals(sent.get(e.getKey()), item.records))
                    continue;
                int[] b = item.bounds;
                out.pen(0xFFFFFF, 0xFFFFFFFF, 1, 0);
                out.rect(0, b[0], b[1], b[2], b[3]);
                out.append(item.records);
                out.invalidate(b[0], b[1], b[2], b[3]);
                sent.put(e.getKey(), item.records);
            }
        }
        reply.putInt(TAG_PAINT_COUNT, out.count);
        reply.putBytes(TAG_PAINT_DATA, out.toBytes());
    }

    static final int[] LAMP = { 420, 150, 500, 230 };

    void apply(int tag, int param1)
    {
        if (tag == 2)
        {
            int x = param1 >>> 16, y = param1 & 0xFFFF;
            if (x >= LAMP[0] && x <= LAMP[2] && y >= LAMP[1] && y <= LAMP[3])
                lampOn = !lampOn;
        }
        else if (tag == 257)
        {
            char c = (char) param1;
            if (c == '\b')
            {
                if (typed.length() > 0)
                    typed.setLength(typed.length() - 1);
            }
            else if (c >= ' ')
                typed.append(c);
        }
    }

    /** The visualization, computed from its state: item name to bounds and paint records. */
    Map<String, Item> scene()
    {
        Map<String, Item> scene = new LinkedHashMap<>();
        Paint p = new Paint(ByteOrder.LITTLE_ENDIAN);
        p.font(0x000080, 2, 20, "Arial");
        p.text(20, 20, 600, 50, 0, "Stand-in controller: " + visuName);
        scene.put("title", p.item(20, 20, 600, 50));
        p = new Paint(ByteOrder.LITTLE_ENDIAN);
        p.pen(0x000000, 0xFF3060C0, 2, 0);
        p.rect(0, 40, 80, 200, 160);
        p.pen(0x000000, 0xFF40A040, 1, 0);
        p.ellipse(230, 80, 390, 160);
        p.pen(0xC00000, 0xFFE08020, 1, 0);
        p.polygon(new int[] { 40, 300, 120, 180, 200, 300 });
        p.pen(0x800080, 0x00000000, 3, 1);
        p.line(230, 200, 390, 300);
        scene.put("shapes", p.item(30, 70, 400, 310));
        p = new Paint(ByteOrder.LITTLE_ENDIAN);
        p.pen(0x000000, lampOn ? 0xFFFFE000 : 0xFF808080, 2, 0);
        p.ellipse(LAMP[0], LAMP[1], LAMP[2], LAMP[3]);
        p.font(0x000000, 0, 14, "Arial");
        p.text(400, 235, 520, 255, 1, lampOn ? "Lamp on" : "Lamp off");
        scene.put("lamp", p.item(398, 148, 522, 258));
        p = new Paint(ByteOrder.LITTLE_ENDIAN);
        p.pen(0x000000, 0xFFFFFFF0, 1, 0);
        p.rect(0, 40, 340, 500, 380);
        p.font(0x000000, 0, 16, "Arial");
        p.text(45, 345, 495, 375, 4, "Typed: " + typed);
        scene.put("typed", p.item(38, 338, 502, 382));
        p = new Paint(ByteOrder.LITTLE_ENDIAN);
        p.font(0x006000, 2, 18, "Arial");
        p.text(40, 400, 400, 430, 0, "Counter: " + (System.currentTimeMillis() - startTime) / 1000);
        scene.put("counter", p.item(40, 400, 400, 430));
        return scene;
    }

    static class Item
    {
        int[] bounds;
        byte[] records;
    }

    /** Paint records: [int32 length with the 8-byte header][int32 command][payload]. */
    static class Paint
    {
        final ByteOrder order;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int count;

        Paint(ByteOrder order)
        {
            this.order = order;
        }

        void record(int command, Object... fields)
        {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            for (Object f : fields)
            {
                ByteBuffer b;
                if (f instanceof Short) b = ByteBuffer.allocate(2).order(order).putShort((Short) f);
                else if (f instanceof Integer) b = ByteBuffer.allocate(4).order(order).putInt((Integer) f);
                else
                {
                    byte[] s = ((String) f).getBytes(StandardCharsets.ISO_8859_1);
                    b = ByteBuffer.allocate(2 + s.length).order(order).putShort((short) s.length).put(s);
                }
                payload.writeBytes(b.array());
            }
            ByteBuffer head = ByteBuffer.allocate(8).order(order).putInt(8 + payload.size()).putInt(command);
            bytes.writeBytes(head.array());
            bytes.writeBytes(payload.toByteArray());
            count++;
        }

        static Short s(int v)
        {
            return (short) v;
        }

        void rect(int type, int l, int t, int r, int b) { record(1, type, s(l), s(t), s(r), s(t), s(r), s(b), s(l), s(b)); }
        void ellipse(int l, int t, int r, int b) { record(20, s(l), s(t), s(r), s(b)); }
        void line(int x1, int y1, int x2, int y2) { record(3, s(x1), s(y1), s(x2), s(y2)); }
        void pen(int penColor, int fillColor, int width, int dash) { record(8, penColor, fillColor, s(width), s(dash)); }
        void font(int color, int flags, int size, String name) { record(6, color, flags, s(size), name); }
        void text(int l, int t, int r, int b, int align, String text) { record(4, s(l), s(t), s(r), s(b), s(align), text); }
        void invalidate(int l, int t, int r, int b) { record(7, s(l), s(t), s(r), s(b)); }
        void renderLocation(int location) { record(18, s(location)); }

        void polygon(int[] xy)
        {
            Object[] fields = new Object[2 + xy.length];
            fields[0] = s(0);
            fields[1] = s(xy.length / 2);
            for (int i = 0; i < xy.length; i++)
                fields[2 + i] = s(xy[i]);
            record(2, fields);
        }

        void append(byte[] records)
        {
            bytes.writeBytes(records);
            // each record starts with its length: count them
            ByteBuffer b = ByteBuffer.wrap(records).order(order);
            for (int at = 0; at < records.length; at += b.getInt(at))
                count++;
        }

        Item item(int l, int t, int r, int b)
        {
            Item item = new Item();
            item.bounds = new int[] { l, t, r, b };
            item.records = toBytes();
            return item;
        }

        byte[] toBytes()
        {
            return bytes.toByteArray();
        }
    }

    /** Reply tags, then the 16-byte reply header in front of them. */
    static class Replies
    {
        final ByteOrder order;
        final ByteArrayOutputStream tags = new ByteArrayOutputStream();

        Replies(ByteOrder order)
        {
            this.order = order;
        }

        void putInt(int id, int value)
        {
            putBytes(id, ByteBuffer.allocate(4).order(order).putInt(value).array());
        }

        void putBytes(int id, byte[] data)
        {
            Tag.mbui(tags, id);
            Tag.mbui(tags, data.length);
            tags.writeBytes(data);
        }

        byte[] toPackage()
        {
            byte[] body = tags.toByteArray();
            ByteBuffer b = ByteBuffer.allocate(16 + body.length).order(order);
            b.putShort((short) 1).putShort((short) 0).putShort((short) 0).putShort((short) 0);
            b.putInt(body.length).putInt(0).put(body);
            return b.array();
        }
    }

    /** One request tag: its data, or its children for a struct. */
    static class Tag
    {
        byte[] data;
        ByteOrder order;
        Map<Integer, Tag> children;

        static Map<Integer, Tag> parse(byte[] b, int from, int to, ByteOrder order)
        {
            Map<Integer, Tag> tags = new HashMap<>();
            int[] at = { from };
            while (at[0] < to)
            {
                int id = readMbui(b, at);
                int size = readMbui(b, at);
                Tag t = new Tag();
                t.order = order;
                t.data = Arrays.copyOfRange(b, at[0], Math.min(to, at[0] + size));
                if (0 != (id & 0x80))
                    t.children = parse(b, at[0], at[0] + size, order);
                tags.put(id, t);
                at[0] += size;
            }
            return tags;
        }

        static int readMbui(byte[] b, int[] at)
        {
            int value = 0, shift = 0, c;
            do
            {
                c = b[at[0]++] & 0xFF;
                value |= (c & 0x7F) << shift;
                shift += 7;
            }
            while (0 != (c & 0x80));
            return value;
        }

        static void mbui(ByteArrayOutputStream out, int value)
        {
            do
            {
                int c = value & 0x7F;
                value >>>= 7;
                out.write(value != 0 ? c | 0x80 : c);
            }
            while (value != 0);
        }

        int integer(int at)
        {
            return ByteBuffer.wrap(data).order(order).getInt(at);
        }

        int short16(int at)
        {
            return ByteBuffer.wrap(data).order(order).getShort(at);
        }

        String string()
        {
            int end = 0;
            while (end < data.length && data[end] != 0)
                end++;
            return new String(data, 0, end, StandardCharsets.ISO_8859_1);
        }
    }
}
