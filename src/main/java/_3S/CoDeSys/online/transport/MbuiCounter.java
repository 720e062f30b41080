package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.exceptions.PairException;
import _3S.CoDeSys.core.online.ChannelWriter;
import _3S.CoDeSys.core.online.Slot;

import java.io.IOException;

/**
 * Encodes a tag's code and size as MBUIs (7 bits per byte, high bit as continuation), and sizes
 * the size field so the header ends at the slot's alignment.
 */
public class MbuiCounter {

    int total = 0;
    int sizeIndex;
    int initialValue;

    int prefixLength;

    Slot settings;

    /**
     * LIMITS[n] is the largest value n MBUI bytes hold, e.g. 2 bytes hold up to 16383. Indexes of
     * 5 and up are capped at Integer.MAX_VALUE.
     */
    static int[] LIMITS = { 0, 127, 16383, 2097151, 268435455, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE };

    public MbuiCounter(int aValue, Slot aSlot) {

        initialValue = aValue;
        settings = aSlot;

        prefixLength = encodedLength(aValue);

        // Start with one size byte, then grow it so prefix plus size reaches the slot's index
        // modulo group. E.g. group 4, index 0, a 1-byte code: 2 rounds to 4, giving 3 size bytes.
        sizeIndex = prefixLength + 1;

        int r = sizeIndex % aSlot.getGroup();

        if (r < aSlot.getIndex()) {

            sizeIndex += (aSlot.getIndex() - r);

        } else if (r > aSlot.getIndex()) {

            sizeIndex += aSlot.getGroup() - (r - aSlot.getIndex());
        }

        sizeIndex = sizeIndex - prefixLength;
    }

    public int advance(int anOffset) {

        int result = 0;

        total += anOffset;

        // Crossing a limit widens the size field by one whole group so alignment is kept; the
        // returned delta includes the extra bytes.
        if (total > LIMITS[sizeIndex]) {
            sizeIndex += settings.getGroup();
            result += anOffset + settings.getGroup();
        } else if ((sizeIndex > settings.getGroup()) && (total <= LIMITS[sizeIndex - settings.getGroup()])) {
            sizeIndex -= settings.getGroup();
            result += anOffset - settings.getGroup();
        } else {
            result += anOffset;
        }

        return result;
    }

    public boolean isAligned() {

        return (total + settings.getIndex()) % settings.getGroup() == 0;
    }

    public int adjustFor(int anOffset) {

        int result = 0;

        int alignedSize = total + anOffset;

        // Rounds down to the last aligned size; the result is how many bytes can still be added
        // while keeping alignment.
        int supersedingSize = alignedSize - ((alignedSize + settings.getIndex()) % settings.getGroup());

        if (supersedingSize < 0) {
            supersedingSize = 0;
            result = 0;
        } else {
            result = supersedingSize - total;
        }

        int additionalSize = supersedingSize - LIMITS[sizeIndex];

        if (additionalSize <= 0) {
            // The size covered by the current MBUI is sufficient.
        } else if (additionalSize < settings.getGroup()) {
            // The new written data overspills the current MBUI size. Keep
            // the fit by compensating the overspilled data. 
            result = (result - additionalSize);
        } else {
            // The new written data overspills the current MBUI with at least
            // one group size. Exclude the entire group from the result.
            result = result - settings.getGroup();
        }

        return result;

    }

    public int getSize() {

        return sizeIndex + prefixLength + total;
    }

    public int getTotal() {
        return total;
    }

    public void writeTo(ChannelWriter output) throws PairException, IOException {

        writeMbui(initialValue, prefixLength, output);
        writeMbui((total), sizeIndex, output);
    }

    /**
     * Calculates the number of bytes necessary to store a given value.
     *
     * @param l value
     * @return the number of bytes reserved for an MBUI.
     */
    int encodedLength(int l) {

        int i = 0;
        do {
            // Counts 7-bit groups; zero still takes one byte. Negative values loop forever because
            // the signed shift never reaches zero.
            l >>= 7;
            i++;
        } while (l > 0);
        return i;
    }

    /**
     * Writes a value as an MBUI with a given number of bytes.
     * @param l value to write
     * @param nLength number of bytes to use
     * @param r channel the bytes are written to
     * @throws PairException
     */
    void writeMbui(int l, int nLength, ChannelWriter r) throws PairException, IOException {

        if (nLength == 0)
            throw new PairException("Expected value greater then zero", "nLength");

        int i;

        int x = l;

        for (i = 0; i < nLength - 1; i++) {
            r.writeInt((byte) ((x & 0x7f) | 0x80));
            x = x >> 7;
        }

        // Last byte without the continuation bit; leftover high bits mean nLength was too small.
        r.writeInt((byte) (x & 0x7f));

        if ((x >> 7) != 0)
            throw new PairException(l + " cannot be written as an MBUI with bytes: ", nLength + "");
    }

}
