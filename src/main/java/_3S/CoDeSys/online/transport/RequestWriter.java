/*
 * Writes outgoing request bytes to the connection's stream through a DataOutputStream. When the
 * inherited debugEnabled flag is set, it also logs each byte under the "->" label. HttpConnection
 * publishes it in WebVisuContext.sink, and dispatch sets the inherited category.
 */
package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.WebVisu.Dispatcher;
import _3S.CoDeSys.core.online.ChannelWriter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class RequestWriter extends ByteLogger implements ChannelWriter, Dispatcher {
    
    private final DataOutputStream data;
    
    public RequestWriter(OutputStream aStream) {
        data = new DataOutputStream(aStream);
    }
    
    @Override
    protected String label() {
        return "->";
    }

    @Override
    synchronized public void writeBytes(byte[] aData, int aStartOffset, int aLength) throws IOException {
        this.data.write(aData, aStartOffset, aLength);
        if (debugEnabled) {
            int data_end = Math.min(aData.length, aStartOffset+aLength-1);
            for (int i = aStartOffset; i <= data_end; i++)
                super.logByte(aData[i]);
        }
    }
    
    @Override
    synchronized public void writeInt(int aValue) throws IOException {
        // DataOutputStream.write(int) sends only the low 8 bits, so writeInt writes one byte, just
        // like writeByte.
        this.data.write(aValue);
        if (debugEnabled) super.logByte((byte) (aValue & 0xFF));
    }

    @Override
    public void writeByte(int aValue) throws IOException {
        this.data.write(aValue);
        if (debugEnabled) super.logByte((byte) (aValue & 0xFF));
    }
    
    @Override
    public void writeString(String aString) throws IOException {
        // DataOutputStream.writeBytes keeps only the low byte of each char, which matches what is
        // logged.
        this.data.writeBytes(aString);
        int len = aString.length();
        if (debugEnabled) for (int i = 0; i < len; i++)
            super.logByte((byte) aString.charAt(i));
    }
    
    @Override
    public void flush() throws IOException {
        this.data.flush();
        // Flush and close both reset the inherited index after acting on the stream.
        this.index = 0;
    }
    
    @Override
    public void close() throws IOException {
        this.data.close();
        this.index = 0;
    }
        
    @Override
    public int getPosition() {
        // size() counts the bytes written through data; HttpConnection reports it as
        // getChildCount.
        return this.data.size();
    }

	@Override
	public void dispatch(int data) {
		category = data;
	}
}
