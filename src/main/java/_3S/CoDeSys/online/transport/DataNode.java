package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.PairException;
import _3S.CoDeSys.core.exceptions.StateException;
import _3S.CoDeSys.core.online.ChannelWriter;
import _3S.CoDeSys.core.online.ElementWriter;
import _3S.CoDeSys.core.online.Slot;
import _3S.CoDeSys.core.online.StructWriter;
import _3S.CoDeSys.core.online.TypedWriter;

import java.io.IOException;

/**
 * A struct tag (ids like 0x81): an MBUI tag id and an MBUI size, then its child tags. The header
 * is aligned to 4 bytes and every child ends on a 4-byte boundary, so the struct does too.
 */
public class DataNode extends ContainerNode implements StructWriter {

    MbuiCounter counter;

    public DataNode(int aTag, ContainerNode aParent, int aDepth) {
        super(aParent, aDepth);
        counter = new MbuiCounter(aTag, Slot.zero());
    }

    @Override
    public int computePadding() throws StateException {
        return counter.adjustFor(getParent().computePadding());
    }

    @Override
    public int getSize() {
        return counter.getSize();
    }

    @Override
    public void addChildSize(TreeNode aChild, int aCount) throws StateException {
        int delta = counter.advance(aCount);
        ((ContainerNode) getParent()).updateChildSize(this, delta);
    }

    @Override
    public void writeTo(ChannelWriter aChannel) throws PairException, IOException {
        counter.writeTo(aChannel);
        writeChildren(aChannel);
    }

    @Override
    public int getCount() {
        return children.size();
    }

    /**
     * Opens a nested struct tag with the given id.
     */
    @Override
    public ElementWriter enterField(int anItemId) {
        DataNode field = new DataNode(anItemId, this, getDepth());
        addChild(field);
        return field;
    }

    /**
     * Index entries are not part of this tag format.
     */
    @Override
    public void writeIndex(int aValue) throws StateException {
        throw new StateException("A struct tag holds no index");
    }

    @Override
    public TypedWriter beginElement(int anElementId, Slot aSlot) throws StateException, AccessException {
        ContainerTagWriter writer = new ContainerTagWriter(anElementId, this, getDepth(), aSlot);
        addChild(writer);
        return writer;
    }

    /**
     * Opens a nested struct tag with the given id; its elements are added as its children, so
     * the count is not written.
     */
    @Override
    public StructWriter enterArray(int aTypeTag, int aCount) throws StateException, AccessException {
        DataNode array = new DataNode(aTypeTag, this, getDepth());
        addChild(array);
        return array;
    }
}
