/*
 * Reads a cursor code and, when executed, sets the matching predefined AWT cursor on the context's
 * container.
 */
package drawing;

import java.awt.Cursor;
import java.awt.Graphics2D;

import _3S.CoDeSys.WebVisu.paint.DrawContext;

final class SetCursorCommand extends Command {

    /**
     * The raw code as read; it is kept for toString and converted only at execute.
     */
    private final short cursorType;
    
    SetCursorCommand(CommandInput in) {
        this.cursorType = in.readShort();
    }

    /**
     * Maps wire codes to predefined cursors. Codes 0 and 2 both give the hand cursor. Any unlisted
     * code, such as 6 to 8, negatives or anything above 13, gives the default cursor, so the
     * result is never null.
     */
    private Cursor toCursor(short value) {
        Cursor cursor = null;
        
        int type = Cursor.DEFAULT_CURSOR;
        
        switch (value) {
            case 0:
                type = Cursor.HAND_CURSOR;
                break;
            case 1:
                type = Cursor.DEFAULT_CURSOR;
                break;
            case 2:
                type = Cursor.HAND_CURSOR;
                break;
            case 3:
                type = Cursor.WAIT_CURSOR;
                break;
            case 4:
                type = Cursor.TEXT_CURSOR;
                break;
            case 5:
                type = Cursor.CROSSHAIR_CURSOR;
                break;
            case 9:
                type = Cursor.NW_RESIZE_CURSOR;
                break;
            case 10:
                type = Cursor.SW_RESIZE_CURSOR;
                break;
            case 11:
                type = Cursor.W_RESIZE_CURSOR;
                break;
            case 12:
                type = Cursor.N_RESIZE_CURSOR;
                break;
            case 13:
                type = Cursor.MOVE_CURSOR;
                break;
        }
        
        cursor = Cursor.getPredefinedCursor(type);
        
        return cursor;
    }
    
    @Override
    public void execute(Graphics2D g, DrawContext context) {
        // The cursor is set on the whole container, not on a single component.
        context.getContainer().setCursor(toCursor(cursorType));
    }
    
    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("SetCursorCommand:\n\tCursor: ").append(cursorType);
        
        return b.toString();
    }
}
