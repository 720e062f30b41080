package _3S.CoDeSys.drawing.button;

import drawing.CommandInput;
import drawing.DrawButtonOnClientCommand;
import _3S.CoDeSys.WebVisu.paint.DrawContext;

import java.awt.Graphics2D;

/**
 * Button renderer.
 * 
 */
public abstract class ButtonRenderer
{
	/**
	 * Some of these names doesn't make any sense, but they document at least the (always similar)
	 * behavior of a CoDeSys button and have less redundant documentation lines in front of
	 * the generation of the rendering objects.
	 */
	private static final int TYPE_FLAT_RAISED = 0x0002;
	private static final int TYPE_GRADIENT_RAISED = 0x0001;
	private static final int TYPE_GRADIENT_SUNKEN = 0x0003;
	private static final int TYPE_FLAT_SUNKEN = 0x0004;

	/**
	 * The command that supplies geometry, transforms and fill helpers to the subclasses.
	 */
	private final DrawButtonOnClientCommand context;


	/**
	 * Creates a new renderer.
	 * 
	 * @param buttonType
	 * @param buttonShape 
	 */
	public static final ButtonRenderer create(final byte buttonType,
			final DrawButtonOnClientCommand buttonShape)
	{
		@SuppressWarnings("unused")
		ButtonRenderer renderer = null;
		// Raised and sunken types of the same style map to the same renderer class, and the type
		// itself is not kept. Any other value, including 0 and negatives, yields
		// UnknownButtonRenderer, so the result is never null.
		switch (buttonType)
		{
		case TYPE_FLAT_RAISED:
			renderer = new FlatButtonRenderer(buttonShape);
			break;
		case TYPE_GRADIENT_RAISED:
			renderer = new GradientButtonRenderer(buttonShape);
			break;
		case TYPE_GRADIENT_SUNKEN:
			renderer = new GradientButtonRenderer(buttonShape);
			break;
		case TYPE_FLAT_SUNKEN:
			renderer = new FlatButtonRenderer(buttonShape);
			break;
		default:
			renderer = new UnknownButtonRenderer(buttonShape);
			break;
		}
		// readSettings is expected to run before paint. The gradient renderer asserts that its
		// palette exists.
		return renderer;
	}

	public ButtonRenderer(final DrawButtonOnClientCommand buttonShape)
	{
		this.context = buttonShape;
	}

	/**
	 * Renders the button.
	 * 
	 * @param g
	 *            graphics context. Must not be <code>null</code>.
	 * @param di
	 *            draw context. Must not be <code>null</code>.
	 * @param isPressed <code>true</code> for pressed button. 
	 */
	public abstract void paint(
			final Graphics2D g,
			final DrawContext di,
			final boolean isPressed);

	/* ---------------------------------------------------------------------------- */

	/**
	 * Reads the button settings and stores the necessary objects for the rendering.
	 * 
	 * @param input Not <code>null</code>.
	 */
	public abstract void readSettings(final CommandInput input);

	/* ---------------------------------------------------------------------------- */

	protected final DrawButtonOnClientCommand getContext()
	{
		return this.context;
	}
}
