package _3S.CoDeSys.online.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.WebVisu.ConnectionSettings;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.StateException;
import _3S.CoDeSys.core.online.ReaderCursor;
import _3S.CoDeSys.core.online.Slot;
import _3S.CoDeSys.core.online.TypedReader;
import app.encoding.TextEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TagRoundTripTest {

    @BeforeAll
    static void noDebug() {
        // Only isDebug() is asked (by the byte loggers); it answers false.
        WebVisuContext.settings = (ConnectionSettings) Proxy.newProxyInstance(
                ConnectionSettings.class.getClassLoader(), new Class<?>[] { ConnectionSettings.class },
                (proxy, method, args) -> Boolean.FALSE);
    }

    /** Reply: 16-byte little-endian header declaring the tag bytes, then the tags. */
    private static ResultReader reply(PacketHeader request, byte[] tags, int declared) {
        ByteBuffer b = ByteBuffer.allocate(16 + tags.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 1).putShort((short) 0).putShort((short) 0).putShort((short) 0).putInt(declared).putInt(0).put(tags);
        ByteArrayInputStream in = new ByteArrayInputStream(b.array());
        return new ResultReader(request, new LoggingInputStream(in), 0, b.capacity());
    }

    @Test
    void structWithTwoChildrenRoundTrip() throws Exception {
        TagEntry request = new TagEntry(50000, (short) -12971, 0, 3, (short) 2, 0xabcd);
        DataNode struct = new DataNode(0x81, request, 0);
        request.addChild(struct);
        struct.beginElement(0x10, Slot.zero()).writeInt(0x12345678);
        TagWriter text = (TagWriter) struct.beginElement(0x11, Slot.zero());
        text.writeString("abc", new TextEncoder("", 1));
        text.writeChar((byte) 0);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        request.writeTo(new RequestWriter(out));
        byte[] bytes = out.toByteArray();

        ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals((short) 0xCD55, header.getShort(PacketHeader.OFFSET_PROTOCOL_ID));
        assertEquals(3, header.getShort(PacketHeader.OFFSET_SERVICE_GROUP_LOW));
        assertEquals(0xabcd, header.getInt(PacketHeader.OFFSET_SESSION_ID));
        int payload = header.getInt(PacketHeader.OFFSET_PAYLOAD_SIZE);
        assertEquals(bytes.length - PacketHeader.HEADER_SIZE, payload);
        assertEquals(0, payload % 4);

        byte[] tags = Arrays.copyOfRange(bytes, PacketHeader.HEADER_SIZE, bytes.length);
        ReaderCursor top = reply(request.getCore(), tags, tags.length).openReader();
        assertTrue(top.advance());
        assertEquals(0x81, top.getCurrent().readTag());
        ReaderCursor children = top.getCurrent().readStruct();
        assertTrue(children.advance());
        TypedReader first = children.getCurrent();
        assertEquals(0x10, first.readTag());
        assertEquals(0x12345678, first.readInt());
        assertTrue(children.advance());
        assertEquals(0x11, children.getCurrent().readTag());
        assertEquals("abc", children.getCurrent().readString(new TextEncoder("", 1)));
        assertFalse(children.advance());
        assertFalse(top.advance());
    }

    @Test
    void unreadTagIsSkipped() throws Exception {
        // struct 0x81 { tag 1 (not read), tag 2 = int 7 }, then tag 3 = int 9
        byte[] tags = { (byte) 0x81, 1, 12, 1, 4, 9, 9, 9, 9, 2, 4, 7, 0, 0, 0, 3, 4, 9, 0, 0, 0 };
        ReaderCursor top = reply(null, tags, tags.length).openReader();
        assertTrue(top.advance());
        ReaderCursor children = top.getCurrent().readStruct();
        assertTrue(children.advance());
        assertTrue(children.advance());
        assertEquals(7, children.getCurrent().readInt());
        assertFalse(children.advance());
        assertTrue(top.advance());
        assertEquals(3, top.getCurrent().readTag());
        assertEquals(9, top.getCurrent().readInt());
    }

    @Test
    void shortReplyIsRejected() {
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[10]);
        assertThrows(StateException.class, () -> new ResultReader(null, new LoggingInputStream(in), 0, 10));
    }

    @Test
    void replyShorterThanDeclaredIsRejected() {
        assertThrows(StateException.class, () -> reply(null, new byte[4], 8));
    }

    @Test
    void truncatedTagEndsTheTags() throws Exception {
        // tag 1 claims 8 bytes but only 2 follow
        byte[] tags = { 1, 8, 0, 0 };
        assertFalse(reply(null, tags, tags.length).openReader().advance());
    }

    @Test
    void readingPastTheTagFails() throws Exception {
        byte[] tags = { 1, 2, 5, 0 };
        ReaderCursor top = reply(null, tags, tags.length).openReader();
        assertTrue(top.advance());
        assertThrows(AccessException.class, () -> top.getCurrent().readInt());
    }

    @Test
    void requestLargerThanBufferIsRejected() {
        TagEntry request = new TagEntry(64, (short) -12971, 0, 3, (short) 2, 0xabcd);
        ContainerTagWriter tag = new ContainerTagWriter(0x10, request, 0, Slot.zero());
        request.addChild(tag);
        assertThrows(AccessException.class, () -> tag.writeBytes(new byte[64]));
    }
}
