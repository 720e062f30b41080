package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.PairException;
import _3S.CoDeSys.core.exceptions.StateException;
import _3S.CoDeSys.core.online.ChannelWriter;

import java.io.IOException;
import java.util.Vector;

/**
 * A node holding child tags, written in the order they were added.
 */
public abstract class ContainerNode extends TreeNode {

    protected Vector<TreeNode> children = new Vector<TreeNode>();

    public ContainerNode(ContainerNode aParent, int aDepth) {
        super(aParent, aDepth);
    }

    /**
     * Appends a child and counts its present size (its tag and size bytes) into this node.
     */
    public void addChild(TreeNode aChild) throws StateException, AccessException {
        checkCapacity(aChild.getSize());
        children.addElement(aChild);
        addChildSize(aChild, aChild.getSize());
    }

    /**
     * Called by a child whose encoded size changed by aDelta bytes.
     */
    public void updateChildSize(TreeNode aChild, int aDelta) throws StateException {
        addChildSize(aChild, aDelta);
    }

    /**
     * Adds aCount bytes of child size to this node.
     */
    public abstract void addChildSize(TreeNode aChild, int aCount) throws StateException;

    public int computeChildrenSize() {
        int size = 0;
        for (TreeNode child : children) {
            size += child.getSize();
        }
        return size;
    }

    public void writeChildren(ChannelWriter aChannel) throws PairException, IOException {
        for (TreeNode child : children) {
            child.writeTo(aChannel);
        }
    }
}
