/*
 * Reads a binary result package from a byte stream. The constructor consumes and checks the
 * 16-byte package header, then skips to the header size that TargetInfo reports. Callers step
 * through the body with advance, which finishes the current TagReader and opens the next one until
 * packageLength is reached, or they take the rest at once with readBytes. Multi-byte reads
 * assemble little-endian values through fillBuffer and pass them to a ByteOrderConverter chosen by
 * mode. Every read moves the shared position counter that the length checks and tag readers rely
 * on.
 */
package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.ProtocolException;
import _3S.CoDeSys.core.exceptions.StateException;
import _3S.CoDeSys.core.online.ByteReader;
import _3S.CoDeSys.core.online.DataChannel;
import _3S.CoDeSys.core.online.ReaderCursor;
import _3S.CoDeSys.core.online.ResultInfo;
import _3S.CoDeSys.core.online.ServiceException;
import _3S.CoDeSys.core.online.TypedReader;

import java.io.IOException;

public class ResultReader implements DataChannel, ReaderCursor {

    private int position;
    private final long packageLength;
    private boolean closed = false;

    private int mode;
    private ByteOrderConverter converter = null;

    private TargetInfo resultInfo;

    private TagReader currentBlock = null;

    // Reusable buffers to avoid re-allocation on each datatype read calls.
    private byte[] byteBuffer = new byte[8];
    /**
     * Each entry holds one byte as 0 to 255, so shifting and ORing the entries picks up no sign
     * bits.
     */
    private int[] unsignedBytes = new int[8];
    private ByteReader input;

    public ResultReader(PacketHeader aHeader, ByteReader aStream, int aMode, long aPackageLength) throws StateException {

        this(aHeader, aStream, aMode, false, aPackageLength);
    }

    /**
     * Instantiates a new ResultReader to read from a stream.
     * @param aStream stream the result package is read from
     * @param aPackageLength length in bytes of the result package
     * @throws StateException
     */
    public ResultReader(PacketHeader aHeader, ByteReader aStream, int aMode, boolean writeWithHeader, long aPackageLength)
            throws StateException {

        PackageHeader packageHeader = new PackageHeader();

        final int headerSize = packageHeader.getHeaderSize();

        packageLength = aPackageLength;

        mode = aMode;
        input = aStream;
        // The converter flag is true only for mode 1; a later setMode changes mode but not this
        // converter.
        converter = new ByteOrderConverter(mode == 1);
        try {

            // A missing Content-Length (-1), or any package under 16 bytes, fails here.
            if ((int) aPackageLength < headerSize) {
                throw new ServiceException("PackageTooSmall");
            }

            // Field order is four shorts, then data length and checksum as ints, 16 bytes in all.
            packageHeader.headerVersion = readShort();
            packageHeader.headerType = readShort();
            packageHeader.sequence = readShort();
            packageHeader.flags = readShort();
            packageHeader.dataLength = readInt();
            packageHeader.checksum = readInt();

            // TargetInfo derives the header size and declared size, and the package must hold
            // both: with 16 and 100 it needs at least 116 bytes.
            resultInfo = new TargetInfo(packageHeader, mode);

            // The package must hold at least the total header size plus the
            // declared size.
            if (aPackageLength < (resultInfo.getHeaderSize() + resultInfo.getDeclaredSize())) {
                throw new ServiceException("InvalidResultPackage");
            }

            // Consumes any header bytes beyond the 16 already read, leaving position at the start
            // of the first tag.
            skipTo(resultInfo.getHeaderSize());
            
        } catch (Exception e) {

            // Any failure, including a short stream or a bad length, surfaces as StateException.
            throw new StateException("InvalidResultPackage");
        }
    }

    @Override
    public ReaderCursor openReader() throws ProtocolException {
        if (closed) {
            throw new ProtocolException("ServiceReader");
        }
        return this;
    }

    @Override
    public byte[] readBytes() throws ProtocolException, IOException {

        
        if (closed) {
            throw new ProtocolException("ServiceReader");
        }
        
        // Returns the rest of the package.
        int numBytes = (int) (packageLength - getPosition());
        
        // Example: packageLength 100 with position 40 gives 60 bytes; readFully fails if the
        // stream ends sooner.
        byte[] binFile = new byte[numBytes];

        readFully(binFile);

        return binFile;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int aMode) {
        mode = aMode;
    }

    @Override
    public ResultInfo openWriter() throws ProtocolException {
        if (closed) {
            throw new ProtocolException("ServiceReader");
        }
        return resultInfo;
    }

    @Override
    public TypedReader getCurrent() throws StateException {
        if (currentBlock == null) {
            // Calling this before the first successful advance fails.
            throw new StateException("");
        }

        return currentBlock;
    }

    @Override
    public boolean advance() throws IOException {

        boolean result = false;

        try {

            // The current tag is skipped to its end first, so the next TagReader starts where the
            // last one stopped.
            if (currentBlock != null) {
                currentBlock.skipToEnd();
            }

            if (getPosition() < packageLength) {
                currentBlock = new TagReader(this, (int) packageLength);
                result = true;
            }

        } catch (AccessException e) {

            // A read failure while skipping or opening a tag ends iteration instead of throwing.
            return false;
        }

        return result;

    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Consumes bytes up to aTagEnd.
     */
    public void skipTo(int aTagEnd) throws IOException {

        // aTagEnd must not lie before the current position; the bytes in between are read and
        // discarded.
        byte[] binFile = new byte[(aTagEnd - getPosition())];

        readFully(binFile);

    }

    public byte readByte() throws AccessException, IOException {
        fillBuffer(1);
        return (byte) unsignedBytes[0];
    }

    public short readShort() throws AccessException, IOException {

        fillBuffer(2);
        // Bytes arrive low byte first, so 0x34 then 0x12 gives 0x1234 before the converter is
        // applied.
        short shortVal = (short) (unsignedBytes[0] | (unsignedBytes[1] << 8));

        return converter.convertShort(shortVal);
    }

    public short readWord() throws AccessException, IOException {
        return readShort();
    }

    public int readInt() throws AccessException, IOException {

        fillBuffer(4);

        int ld =
                (unsignedBytes[0] | (unsignedBytes[1] << 8) | (unsignedBytes[2] << 16) | (unsignedBytes[3] << 24));

        return converter.convertInt(ld);
    }

    public int readDword() throws AccessException, IOException {
        return readInt();
    }

    public long readLong() throws AccessException, IOException {

        fillBuffer(8);

        // Bytes 1 to 7 are widened to long before shifting, because an int shift by 32 or more
        // wraps around.
        long ld =
                unsignedBytes[0]
                    | ((long) unsignedBytes[1] << 8)
                    | ((long) unsignedBytes[2] << 16)
                    | ((long) unsignedBytes[3] << 24)
                    | ((long) unsignedBytes[4] << 32)
                    | ((long) unsignedBytes[5] << 40)
                    | ((long) unsignedBytes[6] << 48)
                    | ((long) unsignedBytes[7] << 56);

        return converter.convertLong(ld);
    }

    public long readQword() throws AccessException, IOException {
        return readLong();
    }

    public void readFully(byte[] aBuffer) throws AccessException, IOException {

        int byteCount = 0, count;

        // Reads partial chunks until the buffer is full; the end of the stream fails the length
        // check.
        while (byteCount < aBuffer.length && (count = input.read(aBuffer, byteCount, (aBuffer.length - byteCount))) > 0) {

            byteCount += count;

        }

        // On a short read, position is not advanced, although the bytes already read are consumed
        // from the stream.
        if (byteCount < aBuffer.length) {
            throw new AccessException("Cannot read beyond the end of the buffer");
        }

        position += byteCount;

    }

    public int getPosition() {
        return position;
    }

    void fillBuffer(int amount) throws AccessException, IOException {
        // Reads until amount bytes arrived; fails only at the end of the stream.
        int actual = 0, count;
        // amount must be at most 8, the size of byteBuffer.
        while (actual < amount && (count = input.read(byteBuffer, actual, amount - actual)) > 0)
            actual += count;

        if (actual < amount) {
            throw new AccessException("Cannot read beyond the end of the tag");
        }

        position += actual;

        for (int i = 0; i < amount; i++) {
            unsignedBytes[i] = (int) byteBuffer[i] & 0x000000FF;
        }
    }
}
