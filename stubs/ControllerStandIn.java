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
 * - Live variables for the watch manager (core/online/MonitorThread): login (group 1, service 2),
 *   application check (2,1), monitoring (3,1) and writing (3,2), over a table of variables kept in a
 *   little-endian memory (see Variables below). Addresses arrive in the layout described in
 *   src/main/java/_3S/CoDeSys/core/online/writers/package-info.java and are evaluated here.
 * - The configuration query (group 0x21, service 1) answers a component's setting from a small table:
 *   the startup language of the dynamic texts, and a second language.
 * - GET serves the files of a folder (default: stubs/www), names matched without case; a project file
 *   X.cwv is served from the plain X.cwv.xml beside it, gzipped and encrypted as the client reads it.
 *
 * Start: java stubs/ControllerStandIn.java PORT [FOLDER] [--application NAME] [--visu NAME]
 *        [--data-id GUID] [--login USER] [--error-once STATUS]
 *   --data-id     the data id of the application (default {6C4B0B2E-1D3A-4F5B-8C7D-9E0F1A2B3C4D})
 *   --login USER  the login service asks for credentials until a request names USER (the password,
 *                 which the client mixes with a key, is not checked)
 *   --error-once  answers the next paint-service request with that HTTP status and no body
 *   --no-alarm-manager  the alarm-manager service (group 0x18, see Alarms below) answers with no tags,
 *                 as an old runtime does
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ControllerStandIn
{
    // The client's paint service: group, services and tags (as in WebVisuTargetRuntimeConnection).
    static final int SERVICE_GROUP = 0x20;
    static final int SERVICE_REGISTER = 1, SERVICE_PAINT = 2, SERVICE_STATUS = 3;
    static final int TAG_APPLICATION = 0x01, TAG_VISU_NAME = 0x02, TAG_CLIENT_ID = 0x03, TAG_REGION = 0x04, TAG_MEASURED_SIZES = 0x05;
    static final int TAG_EVENT = 0x81, TAG_EVENT_TAG = 0x10, TAG_EVENT_PARAM1 = 0x11, TAG_EVENT_PARAM2 = 0x12, TAG_EVENT_PAYLOAD = 0x14;
    static final int TAG_RESULT = 0x01, TAG_STATUS = 0x05, TAG_PAINT_COUNT = 0x06, TAG_PAINT_DATA = 0x07;
    static final int RESULT_OK = 0, RESULT_UNKNOWN_CLIENT = 1, RESULT_NO_APPLICATION = 2, RESULT_NO_VISUALIZATION = 3;
    static final int STATUS_DEMO = 1;
    // the configuration service (group 0x21, service 1: tags 1 component and 2 key in, 1 result and 2 value out)
    static final int CONFIG_GROUP = 0x21;
    static final Map<String, String> CONFIGURATION = Map.of("CmpDynamicText.StartupLanguage", "english", "CmpDynamicText.Language2", "fran\u00e7ais");

    final File folder;
    final String application;
    final String visuName;
    final long startTime = System.currentTimeMillis();
    // the visualization's state, changed by the clients' events
    boolean lampOn = false;
    final StringBuilder typed = new StringBuilder();
    boolean overLamp = false;
    // where the typed text was clicked: an edit control opens there with the next reply
    int[] editAt = null;
    // the size of the counter text, as the client measured it
    int[] counterSize = null;
    // per client: the records of each item last sent
    final Map<Integer, Map<String, byte[]>> clients = new HashMap<>();
    // per client: the area to repaint completely with the next reply, after its size changed
    final Map<Integer, int[]> resized = new HashMap<>();
    int nextClientId = 1;
    // the live variables and the services that read and write them
    final Variables variables;
    // HTTP status for the next paint-service request, 0 for none
    int errorOnce;
    // false: an old runtime without the alarm manager
    boolean alarmManager = true;

    ControllerStandIn(File folder, String application, String visuName)
    {
        this(folder, application, visuName, Variables.DEFAULT_DATA_ID, null);
    }

    ControllerStandIn(File folder, String application, String visuName, String dataId, String loginUser)
    {
        this.folder = folder;
        this.application = application;
        this.visuName = visuName;
        this.variables = new Variables(application, dataId, loginUser, startTime);
    }

    public static void main(String[] args) throws IOException
    {
        int port = Integer.parseInt(args[0]);
        File folder = new File("stubs", "www");
        String application = "Application", visu = "PLC_VISU", dataId = Variables.DEFAULT_DATA_ID, login = null;
        int errorOnce = 0;
        boolean alarmManager = true;
        for (int i = 1; i < args.length; i++)
        {
            if (args[i].equals("--application")) application = args[++i];
            else if (args[i].equals("--visu")) visu = args[++i];
            else if (args[i].equals("--data-id")) dataId = args[++i];
            else if (args[i].equals("--login")) login = args[++i];
            else if (args[i].equals("--error-once")) errorOnce = Integer.parseInt(args[++i]);
            else if (args[i].equals("--no-alarm-manager")) alarmManager = false;
            else folder = new File(args[i]);
        }
        ControllerStandIn standIn = new ControllerStandIn(folder, application, visu, dataId, login);
        standIn.errorOnce = errorOnce;
        standIn.alarmManager = alarmManager;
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
        catch (HttpStatus e)
        {
            respond(exchange, e.status, new byte[0]);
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

    static class HttpStatus extends RuntimeException
    {
        final int status;

        HttpStatus(int status)
        {
            this.status = status;
        }
    }

    byte[] file(String name) throws IOException
    {
        File[] files = folder.listFiles();
        if (null != files)
            for (File f : files)
                if (f.getName().equalsIgnoreCase(name))
                    return Files.readAllBytes(f.toPath());
                else if (name.toLowerCase().endsWith(".cwv") && f.getName().equalsIgnoreCase(name + ".xml"))
                    return encodeResource(Files.readAllBytes(f.toPath()));
        throw new NotFound();
    }

    /**
     * A project file as the client's ResourceLoader reads it: gzipped, then AES/CFB8 with the loader's
     * key and initialization vector (all zero bytes).
     */
    static byte[] encodeResource(byte[] xml) throws IOException
    {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream gzip = new java.util.zip.GZIPOutputStream(zipped))
        {
            gzip.write(xml);
        }
        try
        {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CFB8/NoPadding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(new byte[16], "AES"),
                    new javax.crypto.spec.IvParameterSpec(new byte[16]));
            return cipher.doFinal(zipped.toByteArray());
        }
        catch (java.security.GeneralSecurityException e)
        {
            throw new IOException(e);
        }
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
        if (Variables.serves(group))
        {
            variables.service(group, serviceId, tags, reply);
            return reply.toPackage();
        }
        if (group == Alarms.GROUP)
        {
            if (alarmManager)
                Alarms.service(serviceId, tags, reply);
            return reply.toPackage();
        }
        if (group == CONFIG_GROUP)
        {
            // the configuration query (VisuClient): a component's setting
            String value = CONFIGURATION.get(tags.get(TAG_APPLICATION).string() + "." + tags.get(TAG_VISU_NAME).string());
            reply.putInt(TAG_RESULT, null == value ? 1 : 0);
            if (null != value)
                reply.putBytes(2, (value + "\0").getBytes(StandardCharsets.ISO_8859_1));
            return reply.toPackage();
        }
        if (group == SERVICE_GROUP && errorOnce != 0)
        {
            int status = errorOnce;
            errorOnce = 0;
            throw new HttpStatus(status);
        }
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
                apply(tag, event.children.get(TAG_EVENT_PARAM1).integer(0), null == payload ? null : payload.string());
        }
        Tag measured = tags.get(TAG_MEASURED_SIZES);
        if (null != measured && measured.data.length >= 4)
            counterSize = new int[] { measured.short16(0), measured.short16(2) };

        Paint out = new Paint(reply.order);
        out.renderLocation(1);
        if (null != editAt)
        {
            // the text field opens over the typed text, with its text
            out.record(10, Paint.s(editAt[0]), Paint.s(editAt[1]), Paint.s(TYPED[0]), Paint.s(TYPED[1]), Paint.s(TYPED[2]), Paint.s(TYPED[3]),
                    0, Paint.s(16), "Arial", Paint.s(4), typed.toString());
            editAt = null;
        }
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

    static final int[] TYPED = { 40, 340, 500, 380 };

    static boolean inside(int[] r, int x, int y)
    {
        return x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3];
    }

    void apply(int tag, int param1, String payload)
    {
        int x = param1 >>> 16, y = param1 & 0xFFFF;
        if (tag == 2)
        {
            if (inside(LAMP, x, y))
                lampOn = !lampOn;
            else if (inside(TYPED, x, y))
                editAt = new int[] { x, y };
        }
        else if (tag == 16)
            overLamp = inside(LAMP, x, y);
        else if (tag == 512 && param1 == 1 && null != payload)
        {
            // the text of the edit control
            typed.setLength(0);
            typed.append(payload);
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
        String counter = "Counter: " + (System.currentTimeMillis() - startTime) / 1000;
        p.text(40, 400, 400, 430, 0, counter);
        // the client measures the text and sends its size with its next request; a frame shows it
        p.record(32, 0, 1);
        p.record(33, counter);
        if (null != counterSize)
        {
            p.pen(0x006000, 0x00000000, 1, 0);
            p.frame(36, 400, 44 + counterSize[0], 402 + counterSize[1]);
        }
        scene.put("counter", p.item(34, 398, 402, 434));
        p = new Paint(ByteOrder.LITTLE_ENDIAN);
        // pool images: the BMP with its magenta background transparent, the PNG scaled into its box
        p.image("Images", "Gear", 560, 80, 608, 128, 0x20 | 0x2, 0xFF00FF);
        p.image("Images", "Logo", 620, 80, 740, 140, 0x1, 0);
        scene.put("images", p.item(558, 78, 742, 142));
        p = new Paint(ByteOrder.LITTLE_ENDIAN);
        // over the lamp: the hand cursor and a tooltip
        p.record(24, Paint.s(overLamp ? 2 : 1));
        if (overLamp)
            p.record(14, "Click to switch the lamp", Paint.s(510), Paint.s(165), 0);
        scene.put("hover", p.item(505, 150, 760, 215));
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
        void frame(int l, int t, int r, int b) { record(5, s(l), s(t), s(r), s(b)); }

        void image(String library, String name, int l, int t, int r, int b, int flags, int transparent)
        {
            record(19, library, name, s(l), s(t), s(r), s(t), s(r), s(b), s(0), flags, transparent);
        }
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
        int id;
        byte[] data;
        ByteOrder order;
        Map<Integer, Tag> children;
        // the children in the order they came
        List<Tag> items;

        static Map<Integer, Tag> parse(byte[] b, int from, int to, ByteOrder order)
        {
            return parse(b, from, to, order, new ArrayList<>());
        }

        static Map<Integer, Tag> parse(byte[] b, int from, int to, ByteOrder order, List<Tag> items)
        {
            Map<Integer, Tag> tags = new HashMap<>();
            int[] at = { from };
            while (at[0] < to)
            {
                int id = readMbui(b, at);
                int size = readMbui(b, at);
                Tag t = new Tag();
                t.id = id;
                t.order = order;
                t.data = Arrays.copyOfRange(b, at[0], Math.min(to, at[0] + size));
                if (0 != (id & 0x80))
                {
                    t.items = new ArrayList<>();
                    t.children = parse(b, at[0], at[0] + size, order, t.items);
                }
                tags.put(id, t);
                items.add(t);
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

        ByteBuffer buffer()
        {
            return ByteBuffer.wrap(data).order(order);
        }

        String string()
        {
            int end = 0;
            while (end < data.length && data[end] != 0)
                end++;
            return new String(data, 0, end, StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * The controller's variables and the services of the watch manager (core/online/MonitorThread).
     * <pre>
     * name         area offset type                   value
     * counter      1    0      INT                    tenths of seconds since the start (changes)
     * setpoint     1    2      INT                    100, writable
     * lamp         1    4      BOOL                   FALSE, bit 0 of the byte
     * temperature  1    8      REAL                   21.5
     * values       1    16     ARRAY [1..4] OF INT    10, 20, 30, 40
     * pointer      1    24     POINTER TO INT         points to values[2] (area 1 offset 18)
     * </pre>
     * A pointer holds (area << 16) | offset; 0 is an invalid pointer. Area 2 holds the variables of
     * PLC_PRG, the program of the demo project in stubs/www (plc_visu.varlist.cwv.xml):
     * <pre>
     * name               offset type                  value
     * PLC_PRG.sMessage   0      STRING(80)            'Counter: ' and the counter above (changes)
     * PLC_PRG.bLamp      82     BOOL                  FALSE, bit 0 of the byte
     * PLC_PRG.iSetpoint  84     INT                   100
     * PLC_PRG.aValues    86     ARRAY [1..10] OF INT  10, 20, ... 100
     * AlarmManager.AlarmGlobals.g_diAlarmStateTransitionCounter, g_diAlarmStorageCounter
     *                    106    2 x DINT              5 (the rows of the alarm history, see Alarms)
     * __Alm__GVL.g_inst.gen_Inst_Group1_AlarmGroup[0..2]^.m_State, gen_Inst_Group2_AlarmGroup[0]^.m_State
     *                    114    4 x INT               the current state of alarms 1 to 4
     * Trace_Rec_Visu.TraceManager, the trace manager of the record Rec of the trace Trace, which
     * samples the counter above once a second into a ring of 5 entries (see trace):
     *   .m_arrTraceBufferTimeStamps
     *                    124    ARRAY [0..5] OF UDINT the time of each sample, ms since the start
     *   .m_nCounter      148    DINT                  the number of samples taken (next entry: modulo 5)
     *   .m_udiTriggerTimeStamp
     *                    152    UDINT                 0, no trigger
     *   .m_pArrTraceVar_0
     *                    156    POINTER               to the buffer of PLC_PRG.iCounter (area 2 offset 160)
     *   (buffer)         160    ARRAY [0..5] OF INT   the sampled values of the counter
     * </pre>
     * Area 3 holds the variables of PLC_PRG that the input actions of the demo project's visualization
     * ACTIONS (actions.varlist.cwv.xml) show and write:
     * <pre>
     * name               offset type                  value
     * PLC_PRG.iLimit     0      INT                   150, the limit the setpoint dialog shows
     * PLC_PRG.iQuantity  2      INT                   5, written by the numpad
     * PLC_PRG.iMode      4      INT                   0, written by an ST assignment
     * </pre>
     * Area 4 holds the data of the array element, the table of an array and the alarm banner of the
     * demo project:
     * <pre>
     * name               offset type                  value
     * PLC_PRG.aLevels    0      ARRAY [1..6] OF REAL  1.5, 2.75, 0.5, 3.25, 4.0, 2.0
     * PLC_PRG.aFlows     24     ARRAY [1..5] OF INT   120, 80, 45, 200, 15
     * __Alm__GVL.g_inst.gen_Inst_Group1_AlarmGroup[0..2]^, gen_Inst_Group2_AlarmGroup[0]^, the members
     * of alarms 1 to 4 that the alarm banner reads, 40 bytes each from offset 40:
     *   .m_TimestampLast, .m_TimestampActive, .m_TimestampInactive, .m_TimestampAcknowledge
     *                    +0     4 x ULINT             ms since 1970, as the newest row of the alarm
     *                                                 in the history sends them (see Alarms)
     *   .m_bToAcknowledge
     *                    +32    BOOL                  FALSE, written TRUE to acknowledge
     * </pre>
     */
    static class Variables
    {
        static final String DEFAULT_DATA_ID = "{6C4B0B2E-1D3A-4F5B-8C7D-9E0F1A2B3C4D}";
        static final int GROUP_LOGIN = 1, GROUP_APPLICATION = 2, GROUP_MONITORING = 3;
        // reply error bytes, as MonitorThread reads them
        static final int ERROR_NONE = 0, ERROR_BAD = 1, ERROR_NO_BP = 4, ERROR_INVALID_POINTER = 5,
                ERROR_TOO_COMPLEX = 6, ERROR_INVALID_INDEX = 9, ERROR_UNSUPPORTED_OPERATOR = 0x0A;
        static final int APP_NOT_FOUND = 0x0500, LOGIN_REQUIRED = 0x0001;
        // address node kinds (core/online/writers/package-info.java)
        static final int KIND_ABSOLUTE = 1, KIND_BIT = 2, KIND_COMPOUND = 3, KIND_DEREF = 4, KIND_ARRAY_ACCESS = 5,
                KIND_OPERATOR = 6, KIND_CONSTANT = 7, KIND_PLACEHOLDER = 8;
        static final int MAX_DEPTH = 16;

        final String application;
        final String dataId;
        final String loginUser;
        final long startTime;
        // area number to its bytes, little-endian
        final Map<Integer, byte[]> memory = new HashMap<>();
        int nextSession = 0x1000;
        int nextClient = 1;

        Variables(String application, String dataId, String loginUser, long startTime)
        {
            this.application = application;
            this.dataId = dataId;
            this.loginUser = loginUser;
            this.startTime = startTime;
            byte[] area1 = new byte[64];
            ByteBuffer b = ByteBuffer.wrap(area1).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort(2, (short) 100);
            b.putFloat(8, 21.5f);
            for (int i = 0; i < 4; i++)
                b.putShort(16 + 2 * i, (short) (10 * (i + 1)));
            b.putInt(24, (1 << 16) | 18);
            memory.put(1, area1);
            byte[] area2 = new byte[172];
            b = ByteBuffer.wrap(area2).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort(84, (short) 100);
            for (int i = 0; i < 10; i++)
                b.putShort(86 + 2 * i, (short) (10 * (i + 1)));
            // the alarm manager's counters and the current state of each alarm (see Alarms)
            b.putInt(106, Alarms.HISTORY.length);
            b.putInt(110, Alarms.HISTORY.length);
            for (int alarm = 1; alarm < Alarms.ALARMS.length; alarm++)
                b.putShort(114 + 2 * (alarm - 1), (short) Alarms.state(alarm));
            b.putInt(156, (2 << 16) | 160);
            memory.put(2, area2);
            byte[] area3 = new byte[8];
            b = ByteBuffer.wrap(area3).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort(0, (short) 150);
            b.putShort(2, (short) 5);
            memory.put(3, area3);
            byte[] area4 = new byte[200];
            b = ByteBuffer.wrap(area4).order(ByteOrder.LITTLE_ENDIAN);
            float[] levels = { 1.5f, 2.75f, 0.5f, 3.25f, 4.0f, 2.0f };
            for (int i = 0; i < levels.length; i++)
                b.putFloat(4 * i, levels[i]);
            short[] flows = { 120, 80, 45, 200, 15 };
            for (int i = 0; i < flows.length; i++)
                b.putShort(24 + 2 * i, flows[i]);
            for (int alarm = 1; alarm < Alarms.ALARMS.length; alarm++)
                for (int[] row : Alarms.HISTORY)
                    if (row[1] == alarm)
                    {
                        long time = Alarms.BASE_TIME + row[0] * 60000L;
                        int at = 40 + 40 * (alarm - 1);
                        b.putLong(at, time).putLong(at + 8, time).putLong(at + 16, row[2] == 0 ? time : 0).putLong(at + 24, row[2] == 4 ? time : 0);
                        break;
                    }
            memory.put(4, area4);
        }

        /** The trace manager's samples up to now: sample k is taken at second k and holds the counter then. */
        void trace(long now)
        {
            ByteBuffer b = ByteBuffer.wrap(memory.get(2)).order(ByteOrder.LITTLE_ENDIAN);
            int samples = (int) ((now - startTime) / 1000) + 1;
            for (int k = Math.max(0, samples - 5); k < samples; k++)
            {
                b.putInt(124 + 4 * (k % 5), k * 1000);
                b.putShort(160 + 2 * (k % 5), (short) (k * 10));
            }
            b.putInt(148, samples);
        }

        static boolean serves(int group)
        {
            return group == GROUP_LOGIN || group == GROUP_APPLICATION || group == GROUP_MONITORING;
        }

        void service(int group, int serviceId, Map<Integer, Tag> tags, Replies reply)
        {
            if (group == GROUP_LOGIN && serviceId == 2)
                login(tags, reply);
            else if (group == GROUP_APPLICATION && serviceId == 1)
                checkApplication(tags, reply);
            else if (group == GROUP_MONITORING && (serviceId == 1 || serviceId == 2))
            {
                Tag request = tags.get(0x81);
                if (null == request || !knows(request.children.get(0x10)))
                    reply.putBytes(0xFF7F, new byte[0]);
                else if (serviceId == 1)
                    read(request.items, reply);
                else
                    write(request.items);
            }
        }

        /** Without --login any user is let in; with it, until a request brings the session id and the user. */
        void login(Map<Integer, Tag> tags, Replies reply)
        {
            Tag session = tags.get(0x23);
            Tag user = null == tags.get(0x81) ? null : tags.get(0x81).children.get(0x10);
            boolean admitted = null == loginUser
                    || (null != session && session.integer(0) == nextSession && null != user && loginUser.equals(user.string()));
            Replies result = new Replies(reply.order);
            if (admitted)
            {
                result.putBytes(0x20, ByteBuffer.allocate(2).order(reply.order).putShort((short) 0).array());
                result.putInt(0x21, nextSession);
            }
            else
            {
                nextSession++;
                reply.putInt(0x22, 1);
                reply.putInt(0x23, nextSession);
                result.putBytes(0x20, ByteBuffer.allocate(2).order(reply.order).putShort((short) LOGIN_REQUIRED).array());
                result.putInt(0x21, nextSession);
            }
            reply.putBytes(0x82, result.tags.toByteArray());
        }

        /** Status, client id, 16 reserved bytes and the data id; a wrong name gets only "not found". */
        void checkApplication(Map<Integer, Tag> tags, Replies reply)
        {
            Tag name = tags.get(0x01);
            ByteBuffer b;
            if (null == name || !application.equals(name.string()))
                b = ByteBuffer.allocate(2).order(reply.order).putShort((short) APP_NOT_FOUND);
            else
            {
                int client = nextClient++;
                b = ByteBuffer.allocate(38).order(reply.order).putShort((short) 0).putInt(client);
                b.position(22);
                b.put(guidBytes(dataId));
            }
            Replies result = new Replies(reply.order);
            result.putBytes(0x10, b.array());
            reply.putBytes(0x81, result.tags.toByteArray());
        }

        /**
         * The request's tag 0x10: a client id and the data id of the application it checked. Only the data
         * id must match (a client that checked the application at an earlier run of this controller is
         * still served); a request for other data gets the general error 0xFF7F.
         */
        boolean knows(Tag header)
        {
            return null != header && header.data.length >= 20
                    && Arrays.equals(guidBytes(dataId), Arrays.copyOfRange(header.data, 4, 20));
        }

        /** Tag 0x01: per item its id (bit 15 on an error) and its bytes (the first one the error). */
        void read(List<Tag> items, Replies reply)
        {
            ByteBuffer counter = ByteBuffer.wrap(memory.get(1)).order(ByteOrder.LITTLE_ENDIAN);
            counter.putShort(0, (short) ((System.currentTimeMillis() - startTime) / 100));
            byte[] message = ("Counter: " + counter.getShort(0)).getBytes(StandardCharsets.ISO_8859_1);
            Arrays.fill(memory.get(2), 0, 81, (byte) 0);
            System.arraycopy(message, 0, memory.get(2), 0, message.length);
            trace(System.currentTimeMillis());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i + 1 < items.size(); i++)
            {
                if (items.get(i).id != 0x14 || items.get(i + 1).id != 0x15)
                    continue;
                int itemId = items.get(i).integer(0), size = items.get(i).integer(4);
                ByteBuffer address = items.get(i + 1).buffer();
                int kind = address.getInt(0), bitOffset = kind == KIND_ABSOLUTE ? address.getInt(16) : 0xFF;
                byte[] value;
                int id = itemId;
                try
                {
                    value = value(address, 0);
                    if (bitOffset != 0xFF)
                        value = new byte[] { value[0] };
                    else if (value.length <= 8 && reply.order == ByteOrder.BIG_ENDIAN)
                        reverse(value);
                }
                catch (Failure f)
                {
                    id |= 0x8000;
                    value = new byte[bitOffset != 0xFF ? 1 : Math.max(1, size)];
                    value[0] = (byte) f.error;
                }
                out.writeBytes(ByteBuffer.allocate(2).order(reply.order).putShort((short) id).array());
                out.writeBytes(value);
            }
            reply.putBytes(0x01, out.toByteArray());
        }

        /** Pairs of 0x16 (size, length, bytes) and 0x15 (address): each value is stored at its address. */
        void write(List<Tag> items)
        {
            for (int i = 0; i + 1 < items.size(); i++)
            {
                if (items.get(i).id != 0x16 || items.get(i + 1).id != 0x15)
                    continue;
                ByteBuffer v = items.get(i).buffer();
                byte[] value = Arrays.copyOfRange(items.get(i).data, 8, 8 + v.getInt(4));
                if (value.length <= 8 && v.order() == ByteOrder.BIG_ENDIAN)
                    reverse(value);
                ByteBuffer address = items.get(i + 1).buffer();
                try
                {
                    if (address.getInt(0) == KIND_BIT)
                    {
                        int bit = address.getInt(8);
                        address.position(12);
                        int[] at = location(address, 1);
                        byte[] area = memory.get(at[0]);
                        int mask = 1 << (bit % 8);
                        int pos = at[1] + bit / 8;
                        area[pos] = (byte) (0 != value[0] ? area[pos] | mask : area[pos] & ~mask);
                    }
                    else
                    {
                        address.position(0);
                        int[] at = location(address, 0);
                        System.arraycopy(value, 0, memory.get(at[0]), at[1], value.length);
                    }
                }
                catch (Failure | RuntimeException e)
                {
                    // an address that is no variable, or outside the memory: nothing is written
                }
            }
        }

        static class Failure extends Exception
        {
            final int error;

            Failure(int error)
            {
                this.error = error;
            }
        }

        /** The bytes a node stands for; the buffer is at the node (or its start, at position 0). */
        byte[] value(ByteBuffer node, int depth) throws Failure
        {
            if (depth > MAX_DEPTH)
                throw new Failure(ERROR_TOO_COMPLEX);
            int start = node.position();
            int kind = node.getInt(), size = node.getInt();
            switch (kind)
            {
                case KIND_CONSTANT:
                    return toBytes(node.getLong(), 0 == size ? 8 : size);
                case KIND_OPERATOR:
                {
                    byte[] name = new byte[node.getInt()];
                    node.get(name);
                    node.position(node.position() + (4 - name.length % 4) % 4);
                    long[] operands = new long[node.getInt()];
                    for (int i = 0; i < operands.length; i++)
                        operands[i] = toLong(value(node, depth + 1));
                    return toBytes(operate(new String(name, StandardCharsets.ISO_8859_1), operands), size);
                }
                case KIND_PLACEHOLDER:
                    throw new Failure(ERROR_BAD);
                case KIND_BIT:
                {
                    node.getInt();
                    int[] at = location(node, depth + 1);
                    return read(at, size);
                }
                default:
                {
                    node.position(start);
                    int[] at = location(node, depth);
                    return read(at, size);
                }
            }
        }

        byte[] read(int[] at, int size) throws Failure
        {
            byte[] area = memory.get(at[0]);
            if (null == area || at[1] < 0 || at[1] + size > area.length)
                throw new Failure(ERROR_INVALID_POINTER);
            return Arrays.copyOfRange(area, at[1], at[1] + size);
        }

        /** Area and offset of a node that names a place in memory. */
        int[] location(ByteBuffer node, int depth) throws Failure
        {
            if (depth > MAX_DEPTH)
                throw new Failure(ERROR_TOO_COMPLEX);
            int kind = node.getInt();
            node.getInt();
            switch (kind)
            {
                case KIND_ABSOLUTE:
                {
                    int area = node.getInt(), offset = node.getInt();
                    node.getInt();
                    return new int[] { area, offset };
                }
                case KIND_COMPOUND:
                {
                    int offset = node.getInt();
                    int[] at = location(node, depth + 1);
                    return new int[] { at[0], at[1] + offset };
                }
                case KIND_DEREF:
                {
                    int offset = node.getInt();
                    int pointer = (int) toLong(read(location(node, depth + 1), 4));
                    if (0 == pointer)
                        throw new Failure(ERROR_INVALID_POINTER);
                    return new int[] { pointer >>> 16, (pointer & 0xFFFF) + offset };
                }
                case KIND_ARRAY_ACCESS:
                {
                    int elementSize = node.getInt(), count = node.getInt();
                    long[][] bounds = new long[count][2];
                    for (int i = 0; i < count; i++)
                    {
                        bounds[i][0] = node.getLong();
                        bounds[i][1] = node.getLong();
                    }
                    int[] at = location(node, depth + 1);
                    long linear = 0;
                    for (int i = 0; i < count; i++)
                    {
                        long index = toLong(value(node, depth + 1));
                        if (index < bounds[i][0] || index > bounds[i][1])
                            throw new Failure(ERROR_INVALID_INDEX);
                        linear = linear * (bounds[i][1] - bounds[i][0] + 1) + index - bounds[i][0];
                    }
                    return new int[] { at[0], at[1] + (int) linear * elementSize };
                }
                default:
                    // a bit, an operator, a constant or a placeholder is no place to read a base from
                    throw new Failure(ERROR_NO_BP);
            }
        }

        static long operate(String name, long[] args) throws Failure
        {
            switch (name.trim().toUpperCase())
            {
                case "ADD": return args[0] + args[1];
                case "SUB": return args[0] - args[1];
                case "MUL": return args[0] * args[1];
                case "DIV":
                    if (0 == args[1])
                        throw new Failure(ERROR_BAD);
                    return args[0] / args[1];
                case "AND": return args[0] & args[1];
                case "OR": return args[0] | args[1];
                case "XOR": return args[0] ^ args[1];
                case "NOT": return ~args[0];
                default: throw new Failure(ERROR_UNSUPPORTED_OPERATOR);
            }
        }

        /** Signed, little-endian. */
        static long toLong(byte[] bytes)
        {
            long v = 0;
            for (int i = bytes.length - 1; i >= 0; i--)
                v = (v << 8) | (bytes[i] & 0xFF);
            int unused = 64 - 8 * Math.min(8, bytes.length);
            return unused == 64 ? 0 : (v << unused) >> unused;
        }

        static byte[] toBytes(long value, int size)
        {
            byte[] b = new byte[size];
            for (int i = 0; i < size && i < 8; i++)
                b[i] = (byte) (value >> (8 * i));
            return b;
        }

        static void reverse(byte[] b)
        {
            for (int i = 0, j = b.length - 1; i < j; i++, j--)
            {
                byte t = b[i];
                b[i] = b[j];
                b[j] = t;
            }
        }

        /** A GUID's 16 bytes: the first three groups little-endian, the rest as written. */
        static byte[] guidBytes(String guid)
        {
            String hex = guid.replaceAll("[{}-]", "");
            byte[] b = new byte[16];
            for (int i = 0; i < 16; i++)
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            reverse(b, 0, 4);
            reverse(b, 4, 2);
            reverse(b, 6, 2);
            return b;
        }

        static void reverse(byte[] b, int from, int length)
        {
            byte[] part = Arrays.copyOfRange(b, from, from + length);
            reverse(part);
            System.arraycopy(part, 0, b, from, length);
        }
    }

    /**
     * The alarm manager (group 0x18) for alarmtable/AlarmTableClient: 0x81 counts the history rows
     * that pass the request's filters, 0x82 sends them, newest first.
     * <pre>
     * alarm  group  class  priority      row  alarm  state                    trigger
     * 1      1      1      1             5    4      2 active                 INT 42
     * 2      1      1      5             4    1      3 waiting for ack        BOOL TRUE
     * 3      1      1      10            3    2      4 active, acknowledged   DINT 1000
     * 4      2      2      2             2    3      0 normal                 INT 7
     *                                    1    4      0 normal                 INT 12
     * </pre>
     * Request filters: 0x02 groups, 0x03 classes (int32 n, n ids), 0x04 priority from and to (bytes);
     * 0x05 rows to skip and rows to read (int64 each); 0x06 a row id: only rows older than it follow.
     * An empty client version (tag 0x01) is answered with result 1 (no alarm manager).
     */
    static class Alarms
    {
        static final int GROUP = 0x18, SERVICE_COUNT = 0x81, SERVICE_ROWS = 0x82;
        static final int RESULT_OK = 0, RESULT_NO_ALARM_MANAGER = 1;
        static final int TYPE_BOOL = 0, TYPE_INT = 7, TYPE_DINT = 8, TYPE_NONE = 29;
        static final long BASE_TIME = 1700000000000L;
        // alarm id -> group, class, priority
        static final int[][] ALARMS = { null, { 1, 1, 1 }, { 1, 1, 5 }, { 1, 1, 10 }, { 2, 2, 2 } };
        // row id, alarm id, state, trigger type, trigger value; newest first
        static final int[][] HISTORY = {
            { 5, 4, 2, TYPE_INT, 42 }, { 4, 1, 3, TYPE_BOOL, 1 }, { 3, 2, 4, TYPE_DINT, 1000 },
            { 2, 3, 0, TYPE_INT, 7 }, { 1, 4, 0, TYPE_INT, 12 } };

        static void service(int serviceId, Map<Integer, Tag> tags, Replies reply)
        {
            Tag version = tags.get(0x01);
            int result = null == version || version.string().isEmpty() ? RESULT_NO_ALARM_MANAGER : RESULT_OK;
            List<int[]> rows = new ArrayList<>();
            if (result == RESULT_OK)
                for (int[] row : HISTORY)
                    if (passes(row, tags))
                        rows.add(row);
            if (serviceId == SERVICE_COUNT)
            {
                reply.putBytes(0x01, ByteBuffer.allocate(6).order(reply.order).putShort((short) result).putInt(rows.size()).array());
                return;
            }
            if (serviceId != SERVICE_ROWS)
                return;
            long skip = 0, max = Long.MAX_VALUE;
            Tag range = tags.get(0x05);
            if (null != range)
            {
                skip = range.buffer().getLong(0);
                max = range.buffer().getLong(8);
            }
            Tag after = tags.get(0x06);
            if (null != after)
                rows.removeIf(row -> row[0] >= after.integer(0));
            List<int[]> sent = rows.subList((int) Math.min(skip, rows.size()), (int) Math.min(rows.size(), skip + Math.min(max, rows.size())));
            Replies struct = new Replies(reply.order);
            struct.putBytes(0x01, ByteBuffer.allocate(2).order(reply.order).putShort((short) result).array());
            ByteBuffer b = ByteBuffer.allocate(4 + sent.size() * 68).order(reply.order).putInt(sent.size());
            for (int[] row : sent)
            {
                long time = BASE_TIME + row[0] * 60000L;
                int state = row[2];
                b.putLong(time).putLong(time).putLong(state == 0 ? time : 0).putLong(state == 4 ? time : 0);
                byte[] trigger = new byte[8];
                ByteBuffer.wrap(trigger).order(reply.order).put(Variables.toBytes(row[4], row[3] == TYPE_BOOL ? 1 : row[3] == TYPE_INT ? 2 : 4));
                if (reply.order == ByteOrder.BIG_ENDIAN)
                    Variables.reverse(trigger, 0, row[3] == TYPE_BOOL ? 1 : row[3] == TYPE_INT ? 2 : 4);
                b.put(trigger).put(new byte[8]).put(new byte[8]);
                b.putInt(ALARMS[row[1]][0]).putInt(row[1]);
                b.put((byte) state).put((byte) row[3]).put((byte) TYPE_NONE).put((byte) TYPE_NONE);
            }
            struct.putBytes(0x02, b.array());
            if (!sent.isEmpty())
                struct.putInt(0x03, sent.get(sent.size() - 1)[0]);
            reply.putBytes(0x82, struct.tags.toByteArray());
        }

        /** The state of an alarm: that of its newest row. */
        static int state(int alarm)
        {
            for (int[] row : HISTORY)
                if (row[1] == alarm)
                    return row[2];
            return 0;
        }

        static boolean passes(int[] row, Map<Integer, Tag> tags)
        {
            int[] alarm = ALARMS[row[1]];
            Tag priorities = tags.get(0x04);
            if (null != priorities && (alarm[2] < (priorities.data[0] & 0xFF) || alarm[2] > (priorities.data[1] & 0xFF)))
                return false;
            return listed(tags.get(0x02), alarm[0]) && listed(tags.get(0x03), alarm[1]);
        }

        /** Absent: all; present: int32 n, then n ids. */
        static boolean listed(Tag filter, int id)
        {
            if (null == filter)
                return true;
            for (int i = 0, n = filter.integer(0); i < n; i++)
                if (filter.integer(4 + 4 * i) == id)
                    return true;
            return false;
        }
    }
}
