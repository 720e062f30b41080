package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.online.ResultInfo;

/**
 * Sizes of a result package taken from its PackageHeader. The tags start right after the fixed
 * 16-byte header, and dataLength declares how many bytes of tags follow it. The header fields are
 * already in host order when this is built (ResultReader converts them), so the byte order mode
 * is not needed here.
 */
public class TargetInfo implements ResultInfo {

    private final PackageHeader header;

    public TargetInfo(PackageHeader aHeader, int aMode) {
        header = aHeader;
    }

    @Override
    public int getHeaderSize() {
        return header.getHeaderSize();
    }

    @Override
    public int getDeclaredSize() {
        return header.dataLength;
    }
}
