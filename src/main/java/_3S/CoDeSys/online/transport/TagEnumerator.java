package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.service.api.ChannelWriter;
import _3S.CoDeSys.service.api.DataChannel;
import _3S.CoDeSys.service.api.ProjectSession;
import _3S.CoDeSys.service.api.Slot;
import _3S.CoDeSys.service.api.StructWriter;
import _3S.CoDeSys.service.api.TypedWriter;
import _3S.CoDeSys.service.error.AccessException;
import _3S.CoDeSys.service.error.DeviceException;
import _3S.CoDeSys.service.error.PairException;
import _3S.CoDeSys.service.error.StateException;

import java.io.IOException;

public abstract class TagEnumerator implements ProjectSession {
	@Override
	public abstract DataChannel openProject() throws PairException,
			DeviceException, StateException, AccessException, IOException;

	@Override
	public abstract TypedWriter openChild(int index, Slot type)
			throws StateException, AccessException;

	@Override
	public abstract StructWriter selectChild(int index) throws StateException,
			AccessException;

	@Override
	public abstract int getChildCount();

	@Override
	public abstract int getId();

	@Override
	public abstract ChannelWriter getRoot();

	@Override
	public abstract String getName() throws DeviceException,StateException,AccessException,IOException;

}
