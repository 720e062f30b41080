/*
 * Reads a render target code and, on execute, switches the context's visualization settings to
 * draw into the background or the back buffer.
 */
package drawing;

import java.awt.Graphics2D;

import _3S.CoDeSys.WebVisu.util.Mode;
import _3S.CoDeSys.WebVisu.paint.DrawContext;

final class SetRenderLocationCommand extends Command {

    /** Wire value 0: draw into the background (front buffer). */
    static final Mode BACKGROUND = Mode.MODE_0;
    /** Any other value: draw into the back buffer (interactive mode). */
    static final Mode BACKBUFFER = Mode.MODE_1;

    private Mode renderLocation;
    
    SetRenderLocationCommand(CommandInput in) {
        // Only the exact BACKGROUND value selects the background. Every other value, including
        // unknown ones, selects the back buffer.
        if (in.readShort() == BACKGROUND.getValue()) {
            renderLocation = BACKGROUND;
        } else {
            renderLocation = BACKBUFFER;
        }
    }
    
    @Override
    public void execute(Graphics2D g, DrawContext context) {
        context.getVisuSettings().setModel(renderLocation);
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("SetRenderLocationCommand:\n\t");
        if (BACKGROUND.equals(renderLocation)) {
            b.append("Background");
        } else {
            b.append("Backbuffer");
        }
        return b.toString();
    }
}
