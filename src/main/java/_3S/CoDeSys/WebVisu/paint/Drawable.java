/*
 * One drawing command that paints onto a Graphics2D with help from a DrawContext.
 */
package _3S.CoDeSys.WebVisu.paint;

import _3S.CoDeSys.core.exceptions.CodeSysException;

import java.awt.Graphics2D;

public interface Drawable {
    void execute(Graphics2D g, DrawContext context) throws CodeSysException;
    boolean isVisible() throws CodeSysException;
}
