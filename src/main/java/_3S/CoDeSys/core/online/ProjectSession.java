/*
 * Session contract that opens a DataChannel for the project and reaches child items by session id,
 * either as a TypedWriter bound to a Slot or as a StructWriter. It also exposes a child count, its
 * own id, a root ChannelWriter and a name.
 */
package _3S.CoDeSys.core.online;

import java.io.IOException;

import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.DeviceException;
import _3S.CoDeSys.core.exceptions.PairException;
import _3S.CoDeSys.core.exceptions.StateException;

public interface ProjectSession
{
	public abstract DataChannel openProject() throws PairException, DeviceException,
			StateException, AccessException, IOException;

	/**
	 * Slot pairs a group with an index; Slot itself offers four shared ones in group 4.
	 */
	public abstract TypedWriter openChild(int sessionId, Slot exSlot) 
			throws StateException, AccessException;

	public abstract StructWriter selectChild(int sessionId) 
			throws StateException, AccessException;
	
	public abstract int getChildCount();

	public abstract int getId();

	public abstract ChannelWriter getRoot();

	public abstract String getName() throws DeviceException, StateException, 
			AccessException, IOException;
}
