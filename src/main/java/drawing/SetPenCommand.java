package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;
import app.graphics.FillStyle;
import app.graphics.LineStyle;

import java.awt.Graphics2D;
import java.text.MessageFormat;

/**
 * Sets the pen and the fill used by the following shapes.
 * Payload: int32 pen colour (alpha forced opaque), int32 fill colour 0xAARRGGBB (alpha 0 = no
 * fill), int16 pen width, int16 dash style (0 solid, 1 dashed, 2 dotted, 3 dash-dot,
 * 4 dash-dot-dot).
 */
final class SetPenCommand extends Command
{
	private final LineStyle pen;
	private final FillStyle fill;

	SetPenCommand(CommandInput in)
	{
		int penColor = in.readInt();
		int fillColor = in.readInt();
		short width = in.readShort();
		pen = new LineStyle(CommandInput.toColor(penColor | 0xFF000000), width);
		pen.lineStyle = in.readShort();
		fill = new FillStyle(CommandInput.toColor(fillColor));
	}

	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		int width = pen.getWidth();
		LineStyle scaled = pen;
		if (context instanceof CoordinateMapper)
		{
			scaled = new LineStyle(pen.getPaint(), Math.max(1, ((CoordinateMapper)context).transformInt(width)));
			scaled.lineStyle = pen.lineStyle;
		}
		context.getElementStyle().setLineStyle(scaled);
		context.getElementStyle().setFillStyle(fill);
	}

	@Override
	public String toString()
	{
		return new MessageFormat("SetPenCommand: Color: {0}, Fill: {1}, Width: {2}, Style: {3}").format(new Object[] {
				pen.getPaint().getColor(), fill.getColor(), Integer.valueOf(pen.getWidth()), Integer.valueOf(pen.lineStyle) });
	}
}
