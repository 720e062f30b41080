/*
 * Walks a tag-length encoded service result held in a ResultReader. Each TagReader reads a varint
 * tag and a varint size at the shared reader position and records the absolute end of its payload.
 * A tag with bit 0x80 clear holds data, read through the typed read methods, each bounded by end.
 * A tag with that bit set holds subtags, enumerated by calling advance and then getCurrent. All
 * instances share one ResultReader position, so advance skips the previous subtag before reading
 * the next header.
 */
package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.online.ReaderCursor;
import _3S.CoDeSys.core.online.TypedReader;
import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.IndexedException;
import _3S.CoDeSys.core.exceptions.ProtocolException;
import _3S.CoDeSys.core.exceptions.StateException;
import app.encoding.TextEncoder;

import java.io.IOException;

/**
 * Reader for one tag of a service result, either a data tag or a tag with subtags.
 */
public class TagReader implements TypedReader, ReaderCursor {
    /**
     * Raw tag number as decoded; bit 0x80 decides between a data tag (clear) and a tag with
     * subtags (set).
     */
    int tag;
    /**
     * Payload length in bytes as read from the header.
     */
    int size;
    /**
     * Absolute position in the ResultReader just past this tag's payload; it bounds every read and
     * the subtag enumeration.
     */
    int end;
    /**
     * Subtag most recently positioned by advance; null before the first advance and after
     * enumeration reaches end.
     */
    TagReader subtag = null;
    /**
     * Shared with the parent and all subtags, so reading through any of them moves the same
     * position.
     */
    ResultReader reader;

    @Override
    public ReaderCursor readStruct() throws ProtocolException, IndexedException {
        if(reader.isClosed())
            throw new ProtocolException("ServiceTagReader: This object may not be used after the servicereader that created this object has been disposed of");
        if(isAtEnd())
            throw new IndexedException("Cannot enumerate subtags on a data tag",tag);
        return this;
    }

    @Override
    public int readTag() {
        return tag;
    }

    @Override
    public byte[] readBytes(int size) throws ProtocolException, IndexedException,AccessException,IOException {
       if(reader.isClosed())
            throw new ProtocolException("ServiceTagReader: This object may not be used after the servicereader that created this object has been disposed of");
        if(!isAtEnd())
            throw new IndexedException("Cannot read from a complex tag",tag);
        // Clamps the requested count to the bytes left before end: asking for 10 with 4 left
        // returns a 4-byte array.
        byte[] result= new byte[Math.min(size,end-reader.getPosition())];
        reader.readFully(result);
        return result;
    }

    @Override
    public byte[] readRemaining() throws ProtocolException, IndexedException,AccessException,IOException {
        // Requests exactly the bytes left, so the position finishes at end.
        return readBytes(end-reader.getPosition());
    }

    @Override
    public boolean isAtEnd() {
        // Tag 0x05 counts as data, while 0x85 counts as a tag with subtags.
        return (tag&0x80)==0;
    }

    @Override
    public boolean isOpen() {
        // True once the shared position has reached or passed end.
        return reader.getPosition()>=end;
    }


    @Override
    public short readUnsignedShort() throws ProtocolException, IndexedException, AccessException,IOException {
        if(reader.isClosed())
            throw new ProtocolException("ServiceTagReader: This object may not be used after the servicereader that created this object has been disposed of");
        if(!isAtEnd())
            throw new IndexedException("Cannot read from a complex tag",tag);
        // Refuses a read that would cross end: with end 10 and position 9, 9+2=11 exceeds 10 and
        // throws before any byte is consumed.
        if(reader.getPosition()+2>end)
            throw new AccessException("Cannot read beyond the end of the tag");
        return reader.readShort();
    }

    @Override
    public short readShort() throws ProtocolException, IndexedException, AccessException,IOException {
        if(reader.isClosed())
            throw new ProtocolException("ServiceTagReader: This object may not be used after the servicereader that created this object has been disposed of");
        if(!isAtEnd())
            throw new IndexedException("Cannot read from a complex tag",tag);
        if(reader.getPosition()+2>end)
            throw new AccessException("Cannot read beyond the end of the tag");
        return reader.readWord();
    }

    @Override
    public byte readByte() throws ProtocolException, IndexedException, AccessException,IOException {
        if(reader.isClosed())
            throw new ProtocolException("ServiceTagReader: This object may not be used after the servicereader that created this object has been disposed of");
        if(!isAtEnd())
            throw new IndexedException("Cannot read from a complex tag",tag);
        if(reader.getPosition()+1>end)
            throw new AccessException("Cannot read beyond the end of the tag");
        return reader.readByte();
    }

    @Override
    public int readUnsignedInt() throws ProtocolException, IndexedException, AccessException,IOException  {
        if(reader.isClosed())
            throw new ProtocolException("ServiceTagReader: This object may not be used after the servicereader that created this object has been disposed of");
        if(!isAtEnd())
            throw new IndexedException("Cannot read from a complex tag",tag);
        if(reader.getPosition()+4>end)
            throw new AccessException("Cannot read beyond the end of the tag");
        return reader.readInt();
    }

    @Override
    public int readInt() throws ProtocolException, IndexedException, AccessException,IOException {
        if(reader.isClosed())
            throw new ProtocolException("ServiceTagReader: This object may not be used after the servicereader that created this object has been disposed of");
        if(!isAtEnd())
            throw new IndexedException("Cannot read from a complex tag",tag);
        if(reader.getPosition()+4>end)
            throw new AccessException("Cannot read beyond the end of the tag");
        return reader.readDword();
    }

    @Override
    public long readLong() throws ProtocolException, IndexedException, AccessException,IOException {
        if(reader.isClosed())
            throw new ProtocolException("ServiceTagReader: This object may not be used after the servicereader that created this object has been disposed of");
        if(!isAtEnd())
            throw new IndexedException("Cannot read from a complex tag",tag);
        if(reader.getPosition()+8>end)
            throw new AccessException("Cannot read beyond the end of the tag");
        return reader.readQword();
    }

    @Override
    public long readUnsignedLong() throws ProtocolException, IndexedException, AccessException,IOException {
        if(reader.isClosed())
            throw new ProtocolException("ServiceTagReader: This object may not be used after the servicereader that created this object has been disposed of");
        if(!isAtEnd())
            throw new IndexedException("Cannot read from a complex tag",tag);
        if(reader.getPosition()+8>end)
            throw new AccessException("Cannot read beyond the end of the tag");
        return reader.readLong();
    }

    @Override
    public String readString(TextEncoder encoding) throws ProtocolException, IndexedException,IOException {
        if(reader.isClosed())
            throw new ProtocolException("ServiceTagReader: This object may not be used after the servicereader that created this object has been disposed of");
        if(!isAtEnd())
            throw new IndexedException("Cannot read from a complex tag",tag);
        // Each byte becomes the char of the same value 0–255. The loop stops at a zero byte, which
        // is consumed, or at end, so a tag without a zero byte yields all its remaining bytes.
        StringBuffer sb=new StringBuffer();
        int count=0;
        while(reader.getPosition()<end) {
            char ch=(char)(reader.readByte()&0xFF);
            if(ch=='\0')
                break;
            sb.append(ch);
            count++;
        }
        return sb.toString();
    }

    @Override
    public int readOffset() throws IndexedException {
        if(!isAtEnd())
            throw new IndexedException("Cannot read from a complex tag",tag);
        // Gives the number of payload bytes still unread, not a position.
        return end-reader.getPosition();
    }

    @Override
    public int readLength() throws IndexedException {
        if(!isAtEnd())
            throw new IndexedException("Cannot read from a complex tag",tag);
        // Gives the full payload size from the header, however much has been read.
        return size;
    }

    @Override
    public TypedReader getCurrent() throws IndexedException,StateException {
        // Usable only after advance has returned true; a null subtag means no advance yet or
        // enumeration has finished.
        if(isAtEnd())
            throw new IndexedException("Cannot enumerate subtags on a data tag",tag);
        if(subtag==null)
            throw new StateException("");
        return subtag;
    }

    @Override
    public boolean advance() throws IndexedException,AccessException,IOException {
        try {
            if(isAtEnd())
                throw new IndexedException("Cannot enumerate subtags on a data tag",tag);
            // Reaching end clears subtag, so a later getCurrent raises StateException.
            if(reader.getPosition()>=end) {
                subtag=null;
                return false;
            }
            // The previous subtag may be partly read, so the shared position is moved past its
            // payload before the next header is read.
            if(subtag!=null)
                subtag.skipToEnd();
            // Passing this tag's end makes the child check that its header and payload fit inside
            // this tag.
            subtag=new TagReader(reader,end);
            return true;
        } catch(AccessException e){}
        return false;
    }

    /**
     * Reads the header at the current shared position, both varints bounded by the parent's end.
     * Bytes 0x05 0x03 at position 20 give tag 5, size 3 and end 22+3=25; an end beyond the
     * parent's end throws.
     */
    public TagReader(ResultReader reader, int end) throws AccessException, IOException {
        this.reader=reader;
        tag=readVarint(end);
        size=readVarint(end);
        this.end=reader.getPosition()+size;
        if(this.end>end)
            throw new AccessException("InvalidResultStructure");
    }
    public void skipToEnd() throws IOException {
        // Moves the shared position to end, passing over any unread payload or subtags.
        reader.skipTo(end);
    }
    /**
     * Reads an integer stored in 7-bit groups, least significant first; the high bit
     * of each byte marks that another byte follows. Must not read past the given position.
     */
    protected int readVarint(int end) throws AccessException, IOException {
        int value=0;
        int multiplier=0;
        int temp;
        do {
            // Checked before each byte, so a continuation bit on the last byte before end throws
            // instead of reading past it.
            if(reader.getPosition()>=end)
                throw new AccessException("InvalidResultStructure");
            temp=reader.readByte();
            // Bytes 0x96 0x01 give 0x16, then 1<<7, totalling 22+128=150.
            value|=(temp&0x7f)<<multiplier;
            multiplier+=7;
        } while((temp&0x80)!=0);
        return value;
    }
}
