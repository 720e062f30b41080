/*
 * Holds one lazily created password field, shared across the program, that listens to its own
 * focus events. Each time it gains focus, it selects every character typed so far.
 */
package _3S.CoDeSys.drawing.fields;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPasswordField;

public final class SelectAllPasswordField extends JPasswordField implements FocusListener
{
	private static final long serialVersionUID = 1L;
	private static SelectAllPasswordField instance = null;
	
	
	public static SelectAllPasswordField getInstance()
	{
		synchronized(SelectAllPasswordField.class)
		{
			if(null == instance)
				instance = new SelectAllPasswordField();
			return instance;
		}
	}
	

	private SelectAllPasswordField()
	{
		super();
		// The field registers itself as its own listener once, in the private constructor, so the
		// single instance never gets a second registration.
		super.addFocusListener(this);
	}
	
	
	@Override
	public void focusGained(final FocusEvent e)
	{
		final char[] pwdChars = super.getPassword();
		// An empty field skips selection. With 5 characters, the selection spans positions 0 to 5.
		if(null != pwdChars && pwdChars.length > 0)
		{
			super.setSelectionStart(0);
			super.setSelectionEnd(pwdChars.length);
		}
	}
	

	@Override
	public void focusLost(final FocusEvent e)
	{
		// no-op
	}
	

}
