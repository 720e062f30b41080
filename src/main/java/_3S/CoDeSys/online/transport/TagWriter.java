/*
 * Base for writers that collect one tag's payload in memory before it is sent. Each typed write
 * checks capacity, appends through a DataOutputStream to a ByteArrayOutputStream, then passes the
 * byte count to the subclass hook updateLength. Subclasses maintain length and handle padding, and
 * flushTo later copies the first length bytes to a ChannelWriter.
 */
package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.StateException;
import _3S.CoDeSys.core.online.ChannelWriter;
import _3S.CoDeSys.core.online.TypedWriter;
import app.encoding.TextEncoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class TagWriter extends TreeNode implements TypedWriter {

    protected DataOutputStream data = null;

    protected ByteArrayOutputStream buffer = null;

    /**
     * Counts the payload bytes so far. Only subclasses update it, in updateLength, and flushTo
     * sends exactly this many bytes.
     */
    protected int length = 0;

    public TagWriter(ContainerNode aParent, int aProjectReference) {

        super(aParent, aProjectReference);

        // 1000 is only the starting capacity; the buffer grows as needed.
        buffer = new ByteArrayOutputStream(1000);

        data = new DataOutputStream(buffer);

    }

    @Override
    public void writeBytes(byte[] aValue) throws StateException, AccessException, IOException {

        writeBytesRange(aValue, 0, aValue.length);

    }

    @Override
    public void writeBytesRange(byte[] aValue, int anOffset, int aLength) throws StateException, AccessException, IOException {

        // Capacity is checked before writing, so if the check throws, nothing reaches the buffer
        // or length.
        checkCapacity(aLength);

        data.write(aValue, anOffset, aLength);

        updateLength(aLength);
    }

    @Override
    public void writeString(String aValue, TextEncoder stringConverter) throws StateException, AccessException, IOException {

        final char[] nullTerminator = new char[] { 0 };

        // The counted size is the encoder's length for the text plus one terminator, and that same
        // count goes to updateLength.
        int writtenBytes = stringConverter.lengthOf(aValue) + stringConverter.lengthOf(nullTerminator);

        checkCapacity(writtenBytes);

        byte[] stringBytes = stringConverter.getLatin1Bytes(aValue.toCharArray());

        // The text bytes come from getLatin1Bytes and are followed by a single zero byte as
        // terminator.
        data.write(stringBytes);
        data.write(0);

        updateLength(writtenBytes);
    }

    @Override
    public void writeInt(int aValue) throws StateException, AccessException, IOException {

        checkCapacity(4);

        // At depth 1 the value goes out in DataOutputStream's big-endian order; deeper nodes pass
        // it through ByteSwap first.
        if (getDepth() == 1) {
            data.writeInt(aValue);
        } else {
            data.writeInt(ByteSwap.swapInt(aValue));
        }

        updateLength(4);
    }

    @Override
    public void writeLong(long aValue) throws StateException, AccessException, IOException {

        checkCapacity(8);

        if (getDepth() == 1) {
            data.writeLong(aValue);
        } else {
            data.writeLong(ByteSwap.swapLong(aValue));
        }

        updateLength(8);
    }

    @Override
    public void writeShort(short aValue) throws StateException, AccessException, IOException {

        checkCapacity(2);

        if (getDepth() == 1) {
            data.writeShort(aValue);
        } else {
            data.writeShort(ByteSwap.swapShort(aValue));
        }

        updateLength(2);
    }

    @Override
    public void writeByte(byte aValue) throws StateException, AccessException, IOException {

        checkCapacity(1);

        // A single byte needs no byte-order handling.
        data.write(aValue);

        updateLength(1);
    }

    @Override
    public abstract void writeChar(byte aFillValue) throws StateException, AccessException, IOException;

    public void flushTo(ChannelWriter aChannel) throws IOException {
        // Copies only the first length bytes of the buffer.
        aChannel.writeBytes(buffer.toByteArray(), 0, length);
    }

    protected abstract void updateLength(int aSize) throws StateException;

    public int getLength() {
        return length;
    }
}
