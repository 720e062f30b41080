/*
 * Shows a Swing console window that collects trace messages and displays them on demand. Each of
 * the three check boxes sets or clears one bit in monitorFlags. trace keeps a message only while
 * the toggle button is in the running state and the message's flag shares a bit with monitorFlags.
 * Kept messages go into logBuffer rather than straight to the text area. Pressing Stop copies the
 * whole buffer into the area and moves the caret to its end, and Clear empties both.
 */
package _3S.CoDeSys.WebVisu;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

final class ConsoleFrame extends JFrame implements TraceSink
{
	private static final Dimension BUTTON_SIZE = new Dimension (100, 25);
    private JCheckBox monitorRequestBox;
    private JCheckBox monitorResponseBox;
    private JCheckBox writeRequestBox;
    private JToggleButton startStopButton;
    private JButton clearButton;
    private JTextArea logArea;
    private boolean running;
    /**
     * Bit mask of the TraceSink monitor flags that are currently checked; it stays MONITOR_NONE
     * until a box is ticked, so nothing is logged before that.
     */
    private int monitorFlags = MONITOR_NONE;
    /**
     * Holds every accepted message, separated by newlines, while running; the text area only shows
     * this text after Stop is pressed.
     */
    private StringBuffer logBuffer = new StringBuffer();
    
    /**
     * showAutomatically decides whether the window appears at once; otherwise showConsole must be
     * called to reveal it.
     */
    ConsoleFrame (boolean showAutomatically)
	{
		super ();
		super.getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints checkConstraints = new GridBagConstraints();
		checkConstraints.anchor = GridBagConstraints.NORTHWEST;
		checkConstraints.fill = GridBagConstraints.HORIZONTAL;
		checkConstraints.weightx = 1.0;
		checkConstraints.gridx = 0;
		checkConstraints.gridy = 0;
		super.getContentPane().add(createCheckPanel(), checkConstraints);

		GridBagConstraints buttonConstraints = new GridBagConstraints();
		buttonConstraints.anchor = GridBagConstraints.NORTHEAST;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.weightx = 1.0;
		buttonConstraints.gridx = 1;
		buttonConstraints.gridy = 0;
		super.getContentPane().add(createButtonPanel(), buttonConstraints);

		// The log row sits under both top panels (gridwidth 2) and, through its weights, takes all
		// extra width and height when the window is resized.
		GridBagConstraints logConstraints = new GridBagConstraints();
		logConstraints.anchor = GridBagConstraints.SOUTH;
		logConstraints.fill = GridBagConstraints.BOTH;
		logConstraints.weightx = 1.0;
		logConstraints.weighty = 1.0;
		logConstraints.gridx = 0;
		logConstraints.gridy = 1;
		logConstraints.gridwidth = 2;

		JScrollPane logScroller = new JScrollPane();
		logScroller.setViewportView(getLogArea());
		super.getContentPane().add(logScroller, logConstraints);

		super.setTitle("CoDeSys WebVisualization Console");
		super.setSize(400, 200);
		super.setVisible(showAutomatically);
		// Closing only hides the frame, so a later showConsole call shows the same window with its
		// buffered text again.
		super.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
	}

    private JCheckBox getMonitorRequestBox () 
	{
		if (null == monitorRequestBox)
		{
			monitorRequestBox = new JCheckBox();
	        monitorRequestBox.setText("Monitor update request");
	        monitorRequestBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (ActionEvent ae)
				{
					if (monitorRequestBox.isSelected())
					{
						// Checking adds this bit to the mask, e.g. 0 becomes 1, or 4 becomes 5.
						monitorFlags |= MONITOR_UPDATE_REQUEST;
					}
					else
					{
						// Unchecking follows a check that set this bit, so XOR clears it, e.g. 5
						// becomes 4.
						monitorFlags ^= MONITOR_UPDATE_REQUEST;
					}
				}
			});
		}

		return monitorRequestBox;
	}

    private JCheckBox getMonitorResponseBox () 
    {
		if (null == monitorResponseBox)
		{
			monitorResponseBox = new JCheckBox();
	        monitorResponseBox.setText("Monitor update response");
	        monitorResponseBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (ActionEvent ae)
				{
					if (monitorResponseBox.isSelected())
					{
						// Same scheme as the request box, using bit 2.
						monitorFlags |= MONITOR_UPDATE_RESPONSE;
					}
					else
					{
						monitorFlags ^= MONITOR_UPDATE_RESPONSE;
					}
				}
			});
		}

		return monitorResponseBox;
	}

    private JCheckBox getWriteRequestBox () 
    {
		if (null == writeRequestBox)
		{
			writeRequestBox = new JCheckBox();
			writeRequestBox.setText("Monitor write request");
			writeRequestBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (ActionEvent ae)
				{
					if (writeRequestBox.isSelected())
					{
						// Same scheme again, using bit 4.
						monitorFlags |= MONITOR_WRITE_REQUEST;
					}
					else
					{
						monitorFlags ^= MONITOR_WRITE_REQUEST;
					}
				}
			});
		}

		return writeRequestBox;
	}

	private JPanel createCheckPanel ()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints cons = new GridBagConstraints();
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx = 1.0;
		cons.gridx = 0;
		cons.gridy = 0;
		panel.add(getMonitorRequestBox(), cons);

		cons.gridy++;
		panel.add(getMonitorResponseBox(), cons);

		cons.gridy++;
		panel.add(getWriteRequestBox(), cons);

		return panel;
	}

	private JToggleButton getStartStopButton ()
	{
		if (null == startStopButton)
		{
			startStopButton = new JToggleButton();
			// The button starts unpressed, so tracing is off until its first click.
			running = false;
			startStopButton.setText("Start");
			startStopButton.setPreferredSize(BUTTON_SIZE);
			startStopButton.setMinimumSize(BUTTON_SIZE);
			startStopButton.setMaximumSize(BUTTON_SIZE);

			startStopButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (ActionEvent ae)
				{
					// Each click flips the state; messages are buffered only while running is
					// true.
					running = !running;

					if (running)
					{
						startStopButton.setText("Stop");
					}
					else
					{
						startStopButton.setText("Start");
						// On stop, the buffered text replaces the area's content, and an empty
						// selection at the end moves the caret to the latest message.
						logArea.setText(logBuffer.toString());
						
						int logLength = logBuffer.length();
						logArea.select(logLength, logLength);
					}
				}

			});
		}

		return startStopButton;
	}

	private JButton getClearButton ()
	{
		if (null == clearButton)
		{
			clearButton = new JButton();
			clearButton.setText("Clear list");
			clearButton.setPreferredSize(BUTTON_SIZE);
			clearButton.setMinimumSize(BUTTON_SIZE);
			clearButton.setMaximumSize(BUTTON_SIZE);

			clearButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (ActionEvent ae)
				{
					// A fresh buffer drops all messages, including any gathered while running that
					// were never displayed.
					logBuffer = new StringBuffer();
					logArea.setText(""); 
				}
			});
		}

		return clearButton;
	}

	private JPanel createButtonPanel ()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints cons = new GridBagConstraints();
		cons.anchor = GridBagConstraints.NORTHEAST;
		cons.fill = GridBagConstraints.NONE;
		cons.weightx = 1.0;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(5, 0, 0, 5);
		panel.add(getStartStopButton(), cons);

		cons.gridy++;
		panel.add(getClearButton(), cons);

		return panel;
	}

	private JTextArea getLogArea ()
	{
		if (null == logArea)
		{
			logArea = new JTextArea();
		}

		return logArea;
	}

	@Override
	public void trace (String message, int monitorFlag)
	{
		// Both conditions must hold: the console is running, and monitorFlag shares a bit with the
		// checked mask, e.g. flag 2 passes with mask 3 but not with mask 5.
		if (running)
		{
			if (0 != (monitorFlags & monitorFlag))
			{
				// A newline goes only between messages, so the buffer never starts with an empty
				// line.
				if (0 < logBuffer.length())
				{
					logBuffer.append("\n");
				}

				logBuffer.append(message);
			}
		}
	}

	@Override
	public void showConsole (boolean show)
	{
		super.setVisible(show);
		// Setting the NORMAL state also restores a minimized window, not just a hidden one.
		super.setState(Frame.NORMAL);
	}
}
