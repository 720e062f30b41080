package drawing;

import java.awt.Graphics2D;

import _3S.CoDeSys.WebVisu.config.RenderLocation;
import _3S.CoDeSys.WebVisu.render.DrawContext;

/**
 * Chooses whether later drawing goes to the background or the back buffer.
 */
final class SetRenderLocationCommand extends Command {

    private RenderLocation renderLocation;
    
    SetRenderLocationCommand(CommandInput in) {
        // Only the exact background value selects the background. Any other value selects the back
        // buffer.
        if (in.readShort() == RenderLocation.BACKGROUND.getValue()) {
            renderLocation = RenderLocation.BACKGROUND;
        } else {
            renderLocation = RenderLocation.BACKBUFFER;
        }
    }
    
    @Override
    public void execute(Graphics2D g, DrawContext context) {
        context.getRenderer().setRenderLocation(renderLocation);
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("SetRenderLocationCommand:\n\t");
        if (RenderLocation.BACKGROUND.equals(renderLocation)) {
            b.append("Background");
        } else {
            b.append("Backbuffer");
        }
        return b.toString();
    }
}
