package drawing;

import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.WebVisu.paint.PainterFactory;
import _3S.CoDeSys.core.exceptions.WrappedException;

/**
 * Turns one binary command record into a Drawable; the first int selects the command type.
 */
public final class CommandDecoder implements PainterFactory
{
	private static final int COMMAND_CODE_1 = 1; //   Draw Rectangle
	private static final int COMMAND_CODE_2 = 2; //   Draw Polygon
	private static final int COMMAND_CODE_3 = 3; //   Draw Line
	private static final int COMMAND_CODE_4 = 4; //   Draw Text
	private static final int COMMAND_CODE_5 = 5; //   Draw Frame
	private static final int COMMAND_CODE_6 = 6; //   Set Font
	private static final int COMMAND_CODE_7 = 7; //   Invalidate Rect
	private static final int COMMAND_CODE_8 = 8; //   Set Pen
	private static final int COMMAND_CODE_9 = 9; //   Draw RoundRect
	private static final int COMMAND_CODE_18 = 18; //   Set Draw Position
	private static final int COMMAND_CODE_11 = 11; //   Draw Line (32 Bit)
	private static final int COMMAND_CODE_23 = 23; //   Draw PicButtons ?
	private static final int COMMAND_CODE_14 = 14; //   Draw ToolTip
	private static final int COMMAND_CODE_15 = 15; //   Draw ToolTip (16 Bit)
	/**
	 * Value 10 maps to the edit-control command; 15 is the 16-bit tooltip.
	 */
	private static final int COMMAND_CODE_15_WINCE = 10; //   Open Edit Control
	private static final int COMMAND_CODE_25 = 25; //   Draw TextField
	private static final int COMMAND_CODE_24 = 24; //   Set Cursor
	private static final int COMMAND_CODE_12 = 12; //   Set Clip Rect
	private static final int COMMAND_CODE_20 = 20; //  Draw Ellipse
	private static final int COMMAND_CODE_19 = 19; //  Draw Bitmap
	private static final int COMMAND_CODE_30 = 30; //   Gradient fill
	private static final int COMMAND_CODE_31 = 31; //   set scale and origin of coord system
	private static final int COMMAND_CODE_32 = 32; //   start measuring text
	private static final int COMMAND_CODE_33 = 33; //   get dimensions of text
	private static final int COMMAND_CODE_34 = 34; //   get dimensions of text
	private static final int COMMAND_CODE_35 = 35; //   Draw a pie of an ellipse
	private static final int COMMAND_CODE_36 = 36; //   Draw focus
	private static final int COMMAND_CODE_37 = 37; //   set linestyle (width, horizontal lines, vertical lines)

	@Override
	public Drawable decode(byte[] data, boolean bigEndian, int startAddr)
		throws WrappedException
	{
		// Byte order and the record offset are passed to the reader, so the same payload
		// decodes differently for big- and little-endian senders.
		CommandInput dr = new CommandInput(data, bigEndian, startAddr);
		
		int cc = dr.readInt();

		Command c = null;

		switch (cc)
		{
		case COMMAND_CODE_1 :
			c = new DrawRectCommand(dr);
			break;
		case COMMAND_CODE_2 :
			c = new DrawPolygonCommand(dr);
			break;
		case COMMAND_CODE_3 :
			// Codes 3 and 11 share a class; the flag selects the 32-bit coordinate variant.
			c = new DrawLineCommand(dr, false);
			break;
		case COMMAND_CODE_4 :
			c = DrawTextCommand.read(dr);
			break;
		case COMMAND_CODE_5 :
			c = DrawFrameCommand.read(dr);
			break;
		case COMMAND_CODE_6 :
			c = new SetFontCommand(dr);
			break;
		case COMMAND_CODE_7 :
			c = new InvalidateRectCommand(dr);
			break;
		case COMMAND_CODE_8 :
			c = new SetPenCommand(dr);
			break;
		case COMMAND_CODE_9 :
			c = new DrawRoundRectCommand(dr);
			break;
		case COMMAND_CODE_15_WINCE :
			c = new OpenEditControlCommand(dr);
			break;
		case COMMAND_CODE_11 :
			c = new DrawLineCommand(dr, true);
			break;
		case COMMAND_CODE_12 :
			c = new SetClipRectCommand(dr);
			break;
		case COMMAND_CODE_14 :
			// Codes 14 and 15 share a class; the flag selects 16-bit characters.
			c = new DrawTooltipCommand(dr, false);
			break;
		case COMMAND_CODE_15 :
			c = new DrawTooltipCommand(dr, true);
			break;
		case COMMAND_CODE_24 :
			c = new SetCursorCommand(dr);
			break;
		case COMMAND_CODE_25 :
			c = new TextFieldElement(dr);
			break;
		case COMMAND_CODE_18 :
			c = new SetRenderLocationCommand(dr);
			break;
		case COMMAND_CODE_19 :
			c = new DrawImageCommand(dr);
			break;
		case COMMAND_CODE_20 :
			c = new DrawEllipseCommand(dr);
			break;
		case COMMAND_CODE_23 :
			c = new DrawButtonOnClientCommand(dr);
			break;

		case COMMAND_CODE_30 :
			c = GradientFillCommand.read(dr);
			break;
		case COMMAND_CODE_31 :
			c = new SetScaleCommand(dr);
			break;

		case COMMAND_CODE_32 :
			c = new StartMeasureStringCommand(dr);
			break;

		case COMMAND_CODE_33 :
			// Codes 33 and 34 share a class, distinguished only by the flag.
			c = new MeasureStringCommand(dr, false);
			break;
		case COMMAND_CODE_34 :
			c = new MeasureStringCommand(dr, true);
			break;
		case COMMAND_CODE_35 :
			c = new DrawPieCommand(dr);
			break;
		case COMMAND_CODE_36 :
			c = new DrawFocusCommand(dr);
			break;
		case COMMAND_CODE_37 :
			c = new DrawLineStyleCommand(dr);
			break;
		// Unrecognised codes yield a no-op command rather than an exception, so decoding never
		// returns null.
		default :
			c = new UnknownCommand();
			break;
		}

		return c;
	}
}
