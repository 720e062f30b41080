package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.exceptions.PairException;
import _3S.CoDeSys.core.online.ChannelWriter;

import java.io.IOException;

/**
 * Root of an online service request: a PacketHeader followed by the tag tree.
 */
public interface RequestNode {

    /**
     * @return the most bytes of header plus tags the request may hold
     */
    int getDataLength();

    /**
     * @return the bytes of header plus tags written so far
     */
    int getBodyLength();

    /**
     * @return the offset of the first tag, i.e. the header size
     */
    int getDataOffset();

    void writeTo(ChannelWriter aWriter) throws PairException, IOException;
}
