/*
 * Single operation that invalidates rendering for a given DrawContext.
 */
package _3S.CoDeSys.WebVisu.paint;

import _3S.CoDeSys.core.exceptions.CodeSysException;

public interface Renderer {

    void invalidate(DrawContext context) throws CodeSysException;

}
