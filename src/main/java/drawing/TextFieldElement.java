package drawing;

import _3S.CoDeSys.core.exceptions.WrappedException;
import _3S.CoDeSys.drawing.fields.SelectAllPasswordField;
import _3S.CoDeSys.drawing.fields.RuntimeHelper;
import javax.swing.JTextField;

/**
 * Supports controls for entering text.
 *
 */
final class TextFieldElement extends OpenEditControlCommand
{
	private final boolean passwordMode;
	
	/**
	 * Initializes a new instance of the <see cref="TextFieldElement"/> class.
	 * 
	 * @param input Source packet.
	 * @throws WrappedException
	 */
	TextFieldElement(CommandInput input) throws WrappedException 
	{
		super(input);
		// Only bit 0 of the extra short is read; the other bits are ignored. This read must come
		// after super(input), which consumes the earlier fields.
		this.passwordMode = 1 == (input.readShort() & 0x01);
	}

	@Override
	protected JTextField createTextField()
	{
		// In password mode this first field is created and then discarded.
		JTextField textField = RuntimeHelper.getInstance();
		if(this.passwordMode)
		{
			textField = SelectAllPasswordField.getInstance();
		}
		
		return textField;
	}	
}
