/*
 * Declares a ProjectSession in which every method stays abstract, so subclasses must open the
 * project channel, open or select children by index, and report the child count, id, root writer
 * and name.
 */
package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.online.ChannelWriter;
import _3S.CoDeSys.core.online.DataChannel;
import _3S.CoDeSys.core.online.ProjectSession;
import _3S.CoDeSys.core.online.Slot;
import _3S.CoDeSys.core.online.StructWriter;
import _3S.CoDeSys.core.online.TypedWriter;
import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.DeviceException;
import _3S.CoDeSys.core.exceptions.PairException;
import _3S.CoDeSys.core.exceptions.StateException;

import java.io.IOException;

public abstract class TagEnumerator implements ProjectSession {
	@Override
	public abstract DataChannel openProject() throws PairException,
			DeviceException, StateException, AccessException, IOException;

	/**
	 * Unlike selectChild, openChild also takes a Slot and returns a TypedWriter; both may fail
	 * with StateException or AccessException.
	 */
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

	/**
	 * Among the getters, only getName declares checked exceptions, IOException included.
	 */
	@Override
	public abstract String getName() throws DeviceException,StateException,AccessException,IOException;

}
