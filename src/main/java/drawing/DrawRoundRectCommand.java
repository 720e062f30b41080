package drawing;

/**
 * Rounded rectangle, filled with the current fill and outlined with the current pen; the corner
 * arc follows the size (see DrawRectCommand).
 * Payload: left, top, right, bottom as int16.
 */
final class DrawRoundRectCommand extends DrawRectCommand
{
	private static final int ROUND_RECT = 1;

	DrawRoundRectCommand(CommandInput in)
	{
		this.drawType = ROUND_RECT;
		super.setBounds(BaseShape.rectangleFromCorners(in.readCoordinate(), in.readCoordinate(), in.readCoordinate(), in.readCoordinate()));
	}
}
