/*
 * Turns a byte array, read from a start address, into a Drawable.
 */
package _3S.CoDeSys.WebVisu.paint;

import _3S.CoDeSys.core.exceptions.WrappedException;

public interface PainterFactory {
    Drawable decode(byte[] code, boolean isFill, int startAddr) throws WrappedException;
}
