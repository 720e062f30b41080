/*
 * Holds the six result-header fields; 2+2+2+2+4+4 bytes make up the fixed 16.
 */
package _3S.CoDeSys.online.transport;

public class PackageHeader {

    public short headerVersion;
    public short headerType;
    public short sequence;
    public short flags;
    public int dataLength;
    public int checksum;

    public int getHeaderSize() {
        return 16;
    }
}
