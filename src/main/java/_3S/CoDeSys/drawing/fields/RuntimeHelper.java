/*
 * Holds one lazily created text field, shared across the program, that selects its whole content
 * each time it gains focus.
 */
package _3S.CoDeSys.drawing.fields;

import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public final class RuntimeHelper extends JTextField
{
	private static final long serialVersionUID = 1L;
	private static RuntimeHelper instance = null;
	
	
	/**
	 * The blink rate is set on the shared instance, so it applies to every caller that holds that
	 * instance.
	 */
	public static RuntimeHelper getInstanceWithBlinkRate(final int blinkRate)
	{
		final RuntimeHelper rh = getInstance();
		rh.getCaret().setBlinkRate(blinkRate);
		return rh;
	}
	

	public static RuntimeHelper getInstance()
	{
		// The class lock makes sure that concurrent first calls create only one instance.
		synchronized(RuntimeHelper.class)
		{
			if(null == instance)
				instance = new RuntimeHelper();
			return instance;
		}
	}

	
	private RuntimeHelper()
	{
		super();
	}
	

	@Override
	protected void processFocusEvent(final FocusEvent e)
	{
		// The normal focus handling runs first, and only then is the whole text selected.
		super.processFocusEvent(e);
		if(FocusEvent.FOCUS_GAINED == e.getID())
			super.selectAll();
	}

	
}
