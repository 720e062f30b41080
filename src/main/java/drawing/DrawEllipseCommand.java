package drawing;

/**
 * Ellipse in a rectangle, filled with the current fill and outlined with the current pen.
 * Payload: left, top, right, bottom as int16.
 */
final class DrawEllipseCommand extends DrawRectCommand
{
	private static final int OVAL = 2;

	DrawEllipseCommand(CommandInput in)
	{
		this.drawType = OVAL;
		super.setBounds(BaseShape.rectangleFromCorners(in.readCoordinate(), in.readCoordinate(), in.readCoordinate(), in.readCoordinate()));
	}
}
