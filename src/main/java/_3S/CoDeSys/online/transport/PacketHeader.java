package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.online.ChannelWriter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Header of an online service request (request type 2). It follows the 4-byte request prefix
 * [2,0,0,0] and precedes the tag tree. Not to be confused with PackageHeader, the 16-byte header
 * of the reply.
 * <p>
 * Layout, HEADER_SIZE = 24 bytes. Every field is written in the channel's byte order: byte order
 * flag 1 = big-endian, any other value = little-endian (the same rule TagWriter uses for tag
 * payloads and ResultReader for the reply). A reader can tell the order from the protocol id.
 * <pre>
 * offset size field
 *   0     2   protocol id 0xCD55 (read as 0x55CD in the other byte order)
 *   2     2   header size in bytes (24); the first tag starts at this offset
 *   4     2   service group, low 16 bits
 *   6     2   service group, high 16 bits
 *   8     2   service id
 *  10     2   byte order flag (1 = big-endian)
 *  12     4   session id
 *  16     4   buffer size: most bytes of header plus tags the client sends in one request
 *  20     4   payload size: bytes of tags following the header
 * </pre>
 */
public class PacketHeader {

    public static final int HEADER_SIZE = 24;

    public static final int OFFSET_PROTOCOL_ID = 0;
    public static final int OFFSET_HEADER_SIZE = 2;
    public static final int OFFSET_SERVICE_GROUP_LOW = 4;
    public static final int OFFSET_SERVICE_GROUP_HIGH = 6;
    public static final int OFFSET_SERVICE_ID = 8;
    public static final int OFFSET_BYTE_ORDER = 10;
    public static final int OFFSET_SESSION_ID = 12;
    public static final int OFFSET_BUFFER_SIZE = 16;
    public static final int OFFSET_PAYLOAD_SIZE = 20;

    private final int bufferSize;
    private final short protocolId;
    private final int byteOrder;
    private final short serviceGroupLow;
    private final short serviceId;
    private final int sessionId;
    private final short serviceGroupHigh;

    private int payloadSize = 0;

    public PacketHeader(int aBufferSize, short aProtocolId, int aByteOrder, short aServiceGroupLow, short aServiceId, int aSessionId, short aServiceGroupHigh) {
        bufferSize = aBufferSize;
        protocolId = aProtocolId;
        byteOrder = aByteOrder;
        serviceGroupLow = aServiceGroupLow;
        serviceId = aServiceId;
        sessionId = aSessionId;
        serviceGroupHigh = aServiceGroupHigh;
    }

    /**
     * @return the most bytes of header plus tags one request may hold
     */
    public int getDataLength() {
        return bufferSize;
    }

    /**
     * @return the bytes of header plus tags so far
     */
    public int getBodyLength() {
        return HEADER_SIZE + payloadSize;
    }

    public int getDataOffset() {
        return HEADER_SIZE;
    }

    public int getPayloadSize() {
        return payloadSize;
    }

    /**
     * Adds a change in the encoded size of the top-level tags (negative when a size field shrinks).
     */
    public void addPayload(int aCount) {
        payloadSize += aCount;
    }

    public void write(ChannelWriter aWriter) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE);
        b.order(byteOrder == 1 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        b.putShort(OFFSET_PROTOCOL_ID, protocolId);
        b.putShort(OFFSET_HEADER_SIZE, (short) HEADER_SIZE);
        b.putShort(OFFSET_SERVICE_GROUP_LOW, serviceGroupLow);
        b.putShort(OFFSET_SERVICE_GROUP_HIGH, serviceGroupHigh);
        b.putShort(OFFSET_SERVICE_ID, serviceId);
        b.putShort(OFFSET_BYTE_ORDER, (short) byteOrder);
        b.putInt(OFFSET_SESSION_ID, sessionId);
        b.putInt(OFFSET_BUFFER_SIZE, bufferSize);
        b.putInt(OFFSET_PAYLOAD_SIZE, payloadSize);
        aWriter.writeBytes(b.array(), 0, HEADER_SIZE);
    }
}
