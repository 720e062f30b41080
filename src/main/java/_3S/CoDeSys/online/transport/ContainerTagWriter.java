/*
 * Tag writer for a container child. The payload goes into TagWriter's buffer while an MbuiCounter
 * tracks its size and the bytes needed for the tag-code and size prefixes. Each write reports its
 * growth to the parent ContainerNode. writeTo sends the prefixes followed by the buffered payload,
 * which must first be padded to the slot alignment.
 */
package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.PairException;
import _3S.CoDeSys.core.exceptions.StateException;
import _3S.CoDeSys.core.online.ChannelWriter;
import _3S.CoDeSys.core.online.Slot;

import java.io.IOException;

public class ContainerTagWriter extends TagWriter {

    MbuiCounter counter;

    public ContainerTagWriter(int aFunctionBlockCode, ContainerNode aParent, int aProjectReference, Slot aSlot) {
        super(aParent, aProjectReference);
        counter = new MbuiCounter(aFunctionBlockCode, aSlot);
    }

    @Override
    public int computePadding() throws StateException {

        checkParent();

        int actualSize = getParent().computePadding();

        // The parent's padding is trimmed by the counter so that it keeps this tag aligned and
        // within its size prefix.
        return counter.adjustFor(actualSize);
    }

    @Override
    public void writeTo(ChannelWriter aChannel) throws PairException, IOException {

        assert(counter.getTotal() == this.getLength());

        // Example with slot group 4, index 0 and tag code 5: the code takes 1 byte and the size
        // field 3, so getSize is 4 plus the payload. A 5-byte payload gives 9 and fails here until
        // writeChar pads it to 8, giving 12.
        if (this.getSize() % 4 != 0) {
            throw new PairException("The tag does not end on a 4 byte boundary", "");
        }

        counter.writeTo(aChannel);
        flushTo(aChannel);
    }

    @Override
    public void writeChar(byte aFillValue) throws StateException, AccessException, IOException {

        // Pads until the payload total plus the slot index is a multiple of the group. Each fill
        // byte goes through writeByte, so it also counts toward length and the parent size.
        while (!counter.isAligned()) {
            writeByte(aFillValue);
        }
    }

    @Override
    public int getSize() {
        return counter.getSize();
    }

    @Override
    protected void updateLength(int aSize) throws StateException {
        checkParent();
        length += aSize;

        if (aSize != 0) {

            // delta is the size change the parent sees. It is the written bytes, plus one group
            // when the size field grows, or minus one group when it shrinks.
            int delta = counter.advance(aSize);

            ((ContainerNode) getParent()).updateChildSize(this, delta);
        }
    }

    /**
     * Checks that this cursor has a proper parent
     */
    void checkParent() throws StateException {

        if (getParent() == null) {
            throw new StateException("This child node has no parent");
        }
    }
}
