package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.WebVisu.IntHolder;
import _3S.CoDeSys.core.online.ByteReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the response bytes from the connection and logs each one when debugging is on. The held
 * value is the trace category the bytes are logged under.
 */
public class LoggingInputStream extends ByteLogger implements ByteReader, IntHolder {

    private final InputStream stream;

    public LoggingInputStream(InputStream aStream) {
        stream = aStream;
    }

    @Override
    protected String label() {
        return "<-";
    }

    @Override
    public int read(byte[] aBuffer, int anOffset, int aLength) throws IOException {
        int count = stream.read(aBuffer, anOffset, aLength);
        if (debugEnabled) {
            for (int i = anOffset; i < anOffset + count; i++)
                super.logByte(aBuffer[i]);
        }
        return count;
    }

    @Override
    public void setValue(int aValue) {
        category = aValue;
    }

    @Override
    public int getValue() {
        return category;
    }
}
