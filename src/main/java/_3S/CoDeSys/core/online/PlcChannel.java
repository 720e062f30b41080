package _3S.CoDeSys.core.online;

import _3S.CoDeSys.core.exceptions.PairException;
import _3S.CoDeSys.core.exceptions.StateException;

import java.io.IOException;

/**
 * Interface that represents a channel for data exchange with the PLC.
 */
public interface PlcChannel
{
	int getVersion();

	int getStatus() throws StateException;

	StructWriter createRequest();

	void send(ChannelWriter writer) throws PairException, IOException;
}
