package _3S.CoDeSys.core.online;

public interface PlcChannelInfo extends PlcChannel
{
	int getMaxPayload();
}
