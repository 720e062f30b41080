package _3S.CoDeSys.core.online;

import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.model.types.address.AbsoluteAddressInfo;
import _3S.CoDeSys.model.types.address.AddressInfo;
import _3S.CoDeSys.model.types.address.BitAddressInfo;
import _3S.CoDeSys.core.online.writers.AddressInfoWriter;
import _3S.CoDeSys.core.online.writers.WriterRegistry;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.visualization.WebVisuProject;
import app.core.ComponentId;
import app.encoding.TextEncoder;

import java.applet.Applet;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class MonitorThread extends Thread
{
	private final IVisuMessageManager messageManager;
	private int clientId = 0;
	private ComponentId dataId;
	private final Vector<VariableWatch> pendingRequests = new Vector<VariableWatch>();
	private final Vector<VariableWatch> activeItems = new Vector<VariableWatch>();
	private boolean loggedIn;
	private final WebVisuProject plc;
	private final int periodMillis;

	MonitorThread()
	{
		super.setName(super.getClass().getName());
		messageManager = (IVisuMessageManager)ComponentRegistry.getInstance().getSystemInstance(IVisuMessageManager.class.getName());
		plc = (WebVisuProject)WebVisuContext.renderer;
		periodMillis = WebVisuContext.settings.getPort();
		if(0 == login())
		{
			verifyDataId();
		}
	}

	private int login()
	{
		int status = 0;
		try
		{
			int readMode = ReadFlags.SINGLE;
			int sessionId = 0;
			String username = "";
			String password = "";
			boolean doLogin = true;
			boolean cancelLoginProcess = false;

			//login loop
			while(doLogin && !cancelLoginProcess)
			{
				ProjectSession session = WebVisuContext.loader.open(AccessModes.READ, SessionFlags.FLAG, SessionFlags.FLAG);

				session.openChild(ServiceCodes.CHILD_OPEN, Slot.zero()).writeInt(readMode);
				if(0 != sessionId)
				{
					session.openChild(ServiceCodes.CHILD_INDEX, Slot.zero()).writeInt(sessionId);
				}

				StructWriter root = session.selectChild(ServiceCodes.ROOT);
				TypedWriter addressWriter = root.beginElement(ServiceCodes.ADDRESS, Slot.two());
				addressWriter.writeString(username, new TextEncoder("", 1));
				addressWriter.writeChar((byte)0x00);
				if(0 != sessionId && ReadFlags.SINGLE == readMode)
				{
					int ii = 0;
					int jj = 0;
					int counterDg = 0;
					int counterProp = 0;
					int counterShare = 0;
					char[] deg = "zeDR96EfU#27vuph7Thub?phaDr*rUbR".toCharArray();
					char[] prop = password.toCharArray();
					int lnDgRst = 32;
					int lnProp = prop.length + 1;
					int lnPass = lnDgRst < lnProp ? lnProp : lnDgRst;
					if(lnPass % 4 != 0) lnPass += 4 - (lnPass % 4);
					byte[] encPass = new byte[lnPass];

					char[] shared = new char[4];
					shared[0] = (char)(sessionId & 0xFF);
					shared[1] = (char)((sessionId << 8) & 0xFF00);
					shared[2] = (char)((sessionId << 16) & 0xFF0000);
					shared[3] = (char)((sessionId << 24) & 0xFF000000);

					for(int kk = 0; kk < lnPass; kk++)
					{
						char cDeg = deg[counterDg];
						char cProp = (kk < prop.length) ? prop[kk] : '\0';
						char cShared = (char)(cDeg + shared[counterShare]);

						char chiffre = (char)(cProp ^ cShared);
						encPass[kk] = (byte)chiffre;

						if (++counterDg == deg.length)
							counterDg = 0;

						if (++counterShare == 4)
							counterShare = 0;
					}

					root.beginElement(ServiceCodes.DATA, Slot.zero()).writeBytes(encPass);
				}

				boolean modeReceived = false;
				boolean sessionIdReceived = false;
				boolean resultReceived = false;
				ReaderCursor result = session.openProject().openReader();
				while(result.advance())
				{
					TypedReader field = result.getCurrent();
					switch(field.readTag())
					{
					case ServiceCodes.CHILD_OPEN:
						modeReceived = true;
						readMode = field.readUnsignedInt();
						break;
					case ServiceCodes.CHILD_INDEX:
						sessionId = field.readUnsignedInt();
						sessionIdReceived = true;
						break;
					case ServiceCodes.RESULT:
						resultReceived = true;
						ReaderCursor lines = field.readStruct();
						while(lines.advance())
						{
							TypedReader line = lines.getCurrent();
							switch(line.readTag())
							{
							case ServiceCodes.STATUS:
								status = line.readUnsignedShort();
								break;
							case ServiceCodes.SESSION_ID:
								clientId = line.readUnsignedInt();
								WebVisuContext.loader.setMode(clientId);
								break;
							}
						}
						break;
					}
				}

				//ask for credentials only when mode, session id and result were all received
				doLogin = modeReceived && sessionIdReceived && resultReceived;

				if(doLogin)
				{
					StringBuilder sbLogin = new StringBuilder();
					StringBuilder sbPWD = new StringBuilder();

					sbLogin.append(username);
					sbPWD.append(password);

					cancelLoginProcess = showLoginDialog(sbLogin, sbPWD);

					username = sbLogin.toString();
					password = sbPWD.toString();
				}
			}

			if(cancelLoginProcess)
			{
				System.out.println("Required login process cancelled. Applet will be stopped...");
				((Applet)WebVisuContext.settings).stop();
				if(null != WebVisuContext.scriptHost)
				{
					WebVisuContext.scriptHost.execute("Required login process cancelled. Applet will be stopped...");
				}
			}
		}
		catch(Exception ex)
		{
			ExceptionReporter.report(ex);
		}

		return status;
	}

	private boolean showLoginDialog(final StringBuilder login, final StringBuilder password)
	{
		boolean cancelLoading = false;
		String[] options = new String[] { "Login", "Cancel" };

		final JLabel lblLogin = new JLabel("Username:");
		final JTextField tbUsername = new JTextField(login.toString());

		final JLabel lblPWD = new JLabel("Password:");
		final JTextField tbPassword = new JPasswordField("");

		final JPanel pnl = new JPanel(false);
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 5);

		//User Name
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		pnl.add(lblLogin, gbc);

		//Password
		gbc.gridy = 1;
		pnl.add(lblPWD, gbc);

		//TextBox for password
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;

		pnl.add(tbPassword, gbc);

		//now, UserName TextBox
		gbc.gridy = 0;
		pnl.add(tbUsername, gbc);

		cancelLoading = JOptionPane.showOptionDialog(null,
													 pnl,
													 "Login required",
													 JOptionPane.OK_CANCEL_OPTION,
													 JOptionPane.PLAIN_MESSAGE,
													 null,
													 options,
													 options[0]) != 0;

		login.delete(0, login.length());
		password.delete(0, password.length());

		if(!cancelLoading)
		{
			login.append(tbUsername.getText());
			password.append(tbPassword.getText());
		}

		return cancelLoading;
	}

	private void verifyDataId()
	{
		try
		{
			String applicationName = WebVisuContext.settings.getPassword();

			ProjectSession session = WebVisuContext.loader.open(AccessModes.WRITE, LoginFlags.FLAG, SessionFlags.FLAG);

			TypedWriter addressWriter = session.openChild(1, Slot.zero());
			addressWriter.writeString(applicationName, new TextEncoder("", 1));
			addressWriter.writeChar((byte)0x00);

			ReaderCursor result = session.openProject().openReader();
			while(result.advance())
			{
				TypedReader field = result.getCurrent();
				if(RequestCodes.ROOT_ELEMENT == field.readTag())
				{
					ReaderCursor lines = field.readStruct();
					while(lines.advance())
					{
						TypedReader line = lines.getCurrent();
						if(ServiceCodes.ADDRESS == line.readTag())
						{
							int status = line.readUnsignedShort();
							loggedIn = (status == ErrorCodes.NONE);

							if(loggedIn)
							{
								clientId = line.readUnsignedInt();
								line.readBytes(16); //skipped
								dataId = new ComponentId(line.readBytes(16));

								ComponentId dataIdPLC = ((WebVisuProject)WebVisuContext.renderer).getDataId();

								if(!dataId.equals(dataIdPLC))
								{
									loggedIn = false;

									System.err.println("Data ID mismatch");

									//need to reinit applet
									restartApplet();
								}
							}
							else
							{
								System.err.println(String.format("Error %1$s when trying to login to application \"%2$s\"", status, applicationName));

								if(ErrorCodes.APP_NOT_FOUND_PLC == status)
								{
									System.err.println("Application not found on plc");

									//need to reinit applet
									restartApplet();
								}
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			ExceptionReporter.report(ex);
		}
	}

	boolean isLoggedIn()
	{
		return loggedIn;
	}

	@Override
	public void run()
	{
		while(true)
		{
			//wait a visualisation is loaded.
			if(!plc.isReady())
			{
				sleepMillis(periodMillis);
				continue;
			}

			//get array of variables to monitor
			synchronized(pendingRequests)
			{
				activeItems.clear();
				activeItems.addAll(pendingRequests);
			}

			messageManager.setFilter(true);

			long clockA = System.currentTimeMillis();
			try
			{
				if(WebVisuContext.loader.isDirty())
				{
					//just to check if works
					WebVisuContext.loader.open(AccessModes.READ_WRITE, LoginFlags.FLAG, SessionFlags.FLAG);
					if(WebVisuContext.loader.isDirty())
					{
						repaintApplet();
					}
					else
					{
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run()
							{
								//need to reinit applet
								Applet applet = (Applet)WebVisuContext.settings;
								applet.stop();
								applet.start();

								//verify login and login id
								if(0 == login())
								{
									verifyDataId();
								}
							}
						});
					}
					sleepMillis(periodMillis);
					continue;
				}
				else
				{
					ProjectSession session = WebVisuContext.loader.open(AccessModes.READ_WRITE, LoginFlags.FLAG, SessionFlags.FLAG);

					StructWriter addressHint = session.selectChild(ServiceCodes.ROOT);
					TypedWriter request = addressHint.beginElement(ServiceCodes.ADDRESS, Slot.zero());
					request.writeInt(clientId); //client id
					request.writeBytes(dataId.toBytes()); //data id

					writeAddresses(addressHint);

					if(WebVisuContext.settings.isDebug())
					{
						WebVisuContext.sink.dispatch(1);
						WebVisuContext.traceSink.trace("Monitoring request...", 1); //no I18N
						WebVisuContext.valueHolder.setValue(2);
					}

					DataChannel response = session.openProject();

					if(WebVisuContext.settings.isDebug())
					{
						WebVisuContext.traceSink.trace("Read monitoring response...", 2); //no I18N
					}

					ReaderCursor result = response.openReader();

					while(result.advance())
					{
						TypedReader field = result.getCurrent();

						if(RequestCodes.MONITOR_REQUEST == field.readTag())
						{
							//monitoring response
							while(field.readOffset() >= 2)
							{
								if(!readMonitorItem(field))
									break;
							}
						}
						else if(RequestCodes.RESPONSE_ERROR == field.readTag())
						{
							markItemsBad();
							messageManager.AddError("General error during processing monitoring request", 0);
							loggedIn = false;

							if(0 == login())
							{
								verifyDataId();
							}
						}
					}
				}
			}
			catch(IOException iex)
			{
				messageManager.AddError(iex.getMessage(), 0);
				markItemsBad();
			}
			catch(Exception ex)
			{
				if(WebVisuContext.loader.isDirty())
				{
					markItemsBad();
					repaintApplet();
				}
				else
				{
					ex.printStackTrace();
				}
			}
			finally
			{
				messageManager.setFilter(false);
				WebVisuContext.sink.dispatch(0);
				WebVisuContext.valueHolder.setValue(0);
			}
			int dt = (int)(System.currentTimeMillis() - clockA);
			if(WebVisuContext.settings.isDebug())
			{
				WebVisuContext.traceSink.trace("Elapsed time (ms) for monitoring request: " + dt, 3); //no I18N
			}

			if(dt < periodMillis)
			{
				sleepMillis(periodMillis - dt);
			}
		}
	}

	private void repaintApplet()
	{
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				((Applet)WebVisuContext.settings).repaint();
			}
		});
	}

	private void sleepMillis(int ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException ex) {}
	}

	private void markItemsBad()
	{
		int count = activeItems.size();
		for(int ii = 0; ii < count; ii++)
		{
			activeItems.elementAt(ii).setState(ResultCode.Bad);
		}
	}

	private void restartApplet()
	{
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				//need to reinit applet
				Applet applet = (Applet)WebVisuContext.settings;
				applet.stop();
				applet.start();

				//verify login and login id
				verifyDataId();
			}
		});
	}

	private void writeAddresses(StructWriter writer)
	{
		for(int ii = 0, count = activeItems.size(); ii < count; ii++)
		{
			VariableWatch item = activeItems.elementAt(ii);
			if(!item.isMonitoring())
			{
				try
				{
					AddressInfo info = item.getSymbol();
					AddressInfoWriter address = WriterRegistry.getInstance().getWriter(info);
					if(null == address)
					{
						messageManager.AddError("Unable to find IAddressInfoWriter for " + info, 0);
					}
					else
					{
						TypedWriter field = writer.beginElement(20, Slot.zero());
						int itemId = ii + 1; //item ids are 1-based
						field.writeInt(itemId); //item id
						field.writeInt(info.getSize()); //size
						address.write(writer, info, info.getSize(), itemId, null);
					}
				}
				catch (Exception ex)
				{
					messageManager.AddError(ex.toString(), 0);
					item.setState(ResultCode.Bad);
				}
			}
		}
	}

	//returns false if no item could be assigned, otherwise true
	private boolean readMonitorItem(TypedReader reader) throws IOException
	{
		int id = reader.readShort() & 0xFFFF;
		int value = id & 0x7FFF;
		if(0 == value) return false;
		value--; //0-based index on the client
		if(value >= activeItems.size() || value < 0)
		{
			return false;
		}

		VariableWatch item = activeItems.elementAt(value);
		try
		{
			AddressInfo info = item.getSymbol();
			if(null == info) return false;
			int size = info.getSize();

			byte[] data = null;
			ResultCode state = ResultCode.Good;

			boolean skip = false;
			if(info instanceof AbsoluteAddressInfo)
			{
				AbsoluteAddressInfo aai = (AbsoluteAddressInfo)info;
				int bPos = aai.getBitOffset();
				if(0xFF != bPos)
				{
					skip = true;
					size = 1;
					data = reader.readBytes(1);
					data[0] = (byte)((data[0] >> bPos) & 1);
				}
			}

			if(!skip)
			{
				data = reader.readBytes(size);
				if(info instanceof BitAddressInfo)
				{
					BitAddressInfo bai = (BitAddressInfo)info;
					int bitNum = bai.getOffset();
					int bytePos = bitNum / 8;
					if(isByteOrderReversed())
					{
						bytePos = size - bytePos - 1;
					}
					int bPos = bitNum % 8;
					data[0] = (byte)((data[bytePos] >> bPos) & 1);
				}
			}

			//check state
			if(id >= 0x8000)
			{
				//error
				switch(data[0])
				{
				case ErrorCodes.INVALID_POINTER:
					state = ResultCode.InvalidPointer;
					break;
				case ErrorCodes.INVALID_INDEX:
					state = ResultCode.InvalidIndex;
					break;
				case ErrorCodes.NO_BP:
					state = ResultCode.NoBP;
					break;
				case ErrorCodes.UNSUPPORTED_OPERATOR:
					state = ResultCode.UnsupportedOperator;
					break;
				case ErrorCodes.EXPRESSION_TOO_COMPLEX:
					state = ResultCode.ExpressionTooComplex;
					break;
				default:
					state = ResultCode.Bad;
					break;
				}
			}
			else
			{
				//data, copy
				if(data.length != size)
				{
					state = ResultCode.Bad;
				}
				else
				{
					item.setValueFromBytes(data, isByteOrderReversed());
				}
			}

			item.setState(state);
		}
		catch (Exception ex)
		{
			messageManager.AddError(ex.toString(), 0);
			item.setState(ResultCode.Bad);
		}
		return true;
	}

	private boolean isByteOrderReversed()
	{
		return (0 != WebVisuContext.loader.getTimeout());
	}

	void addItem(VariableWatch item)
	{
		synchronized(pendingRequests)
		{
			pendingRequests.addElement(item);
		}
	}

	void writeValues(Watch[] monitorItems)
	{
		try
		{
			ProjectSession session = WebVisuContext.loader.open(AccessModes.READ_WRITE, SessionFlags.FLAG, SessionFlags.FLAG);

			StructWriter addressHint = session.selectChild(ServiceCodes.ROOT);
			TypedWriter writer = addressHint.beginElement(ServiceCodes.ADDRESS, Slot.zero());
			writer.writeInt(clientId); // Client ID
			writer.writeBytes(dataId.toBytes()); //data id

			Vector<VariableWatch> requests = new Vector<VariableWatch>();
			for(int ii = 0; ii < monitorItems.length; ii++)
			{
				//is there a value to write and if the symbol is not read-only
				if(null != monitorItems[ii].getPendingValue())
				{
					VariableWatch watch = (VariableWatch)monitorItems[ii];
					if (!watch.getVariable().isReadOnly())
					{
						AddressInfo aInfo = watch.getSymbol();
						AddressInfoWriter address = WriterRegistry.getInstance().getWriter(aInfo);

						byte[] rawValueData = watch.encodePendingValue(isByteOrderReversed());

						int sizeOfAInfo = address.getSize(aInfo);

						if (rawValueData.length > sizeOfAInfo)
						{
							throw new RuntimeException(String.format("size of raw value (%1$s) exceeds the size of the address info (%2$s) of expression '%3$s'", rawValueData.length, sizeOfAInfo, watch.getVariable().getName()));
						}
						address.write(addressHint, aInfo, aInfo.getSize(), null, rawValueData);

						requests.addElement(watch);
					}
				}
			}
			if(0 < requests.size())
			{
				if(WebVisuContext.settings.isDebug())
				{
					WebVisuContext.sink.dispatch(4);
					WebVisuContext.traceSink.trace("Write values...", 4);//no I18N
					WebVisuContext.valueHolder.setValue(4);
				}

				session.openProject();

				for(VariableWatch item : requests)
				{
					item.setPendingValue((Object)null);
				}
			}
		}
		catch(IOException ex)
		{
			ExceptionReporter.report(ex);
		}
		finally
		{
			WebVisuContext.sink.dispatch(0);
			WebVisuContext.valueHolder.setValue(0);
		}
	}

	private static class ErrorCodes
	{
		private static final int NONE = 0x00;
		private static final int NO_BP = 0x04;
		private static final int INVALID_POINTER = 0x05;
		private static final int EXPRESSION_TOO_COMPLEX = 0x06;
		private static final int INVALID_INDEX = 0x09;
		private static final int UNSUPPORTED_OPERATOR = 0x0A;
		private static final int APP_NOT_FOUND_PLC = 0x0500;
	}
	private static class ReadFlags
	{
		private static final int SINGLE = 0x01;
		private static final int MULTIPLE = 0x02;
	}
	private static class StatusFlags
	{
		private static final int FLAG = 0x01;
	}
	private static class ServiceCodes
	{
		private static final int ROOT = 0x81;
		private static final int ADDRESS = 0x10;
		private static final int DATA = 0x11;
		private static final int RESULT = 0x82;

		private static final int STATUS = 0x20;
		private static final int SESSION_ID = 0x21;
		private static final int CHILD_OPEN = 0x22;
		private static final int CHILD_INDEX = 0x23;
	}
	private static class RequestCodes
	{
		private static final int MONITOR_REQUEST = 0x01;
		private static final int RESPONSE_ERROR = 0xFF7F;

		private static final int ROOT_ELEMENT = 0x81;
		private static final int ITEM_ADDRESS = 0x10;
	}
	private static class LoginFlags
	{
		private static final int FLAG = 0x01;
	}
	private static class SessionFlags
	{
		private static final int FLAG = 0x02;
	}
	private static class AccessModes
	{
		private static final int READ = 1;
		private static final int WRITE = 2;
		private static final int READ_WRITE = READ | WRITE;
	}
}
