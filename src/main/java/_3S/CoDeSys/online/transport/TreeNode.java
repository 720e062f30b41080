package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.PairException;
import _3S.CoDeSys.core.exceptions.StateException;
import _3S.CoDeSys.core.online.ChannelWriter;

import java.io.IOException;

/**
 * A node of a request's tag tree. Each node knows its parent and the channel's byte order mode
 * (getDepth: 1 = big-endian, other values little-endian).
 */
public abstract class TreeNode {

    private final TreeNode parent;

    private final int depth;

    public TreeNode(ContainerNode aParent, int aDepth) {
        parent = aParent;
        depth = aDepth;
    }

    public TreeNode getParent() {
        return parent;
    }

    public int getDepth() {
        return depth;
    }

    /**
     * Fails when aSize more bytes would not fit into the request anymore.
     */
    public void checkCapacity(int aSize) throws StateException, AccessException {
        if (computePadding() < aSize) {
            throw new AccessException("The request does not fit into the communication buffer");
        }
    }

    /**
     * @return how many payload bytes can still be added to this node while it stays aligned
     */
    public abstract int computePadding() throws StateException;

    /**
     * @return the encoded size of this node, headers included
     */
    public abstract int getSize();

    public abstract void writeTo(ChannelWriter aChannel) throws PairException, IOException;
}
