/*
 * Wraps a PacketHeader as a tree node whose lengths, data offset and padding all come from that
 * header. Children's sizes are added to the header payload, and the children are written right
 * after the header.
 */
package _3S.CoDeSys.online.transport;

import _3S.CoDeSys.core.online.ChannelWriter;
import _3S.CoDeSys.online.transport.RequestNode;
import _3S.CoDeSys.core.exceptions.PairException;

import java.io.IOException;

public class TagEntry extends ContainerNode implements RequestNode {
	PacketHeader core;

	public TagEntry(int deviceAddress, short domain, int deviceId, long timeout, short flags, int needed) {
		super(null, deviceId);
		// The timeout is split into two 16-bit halves: 0x12345 gives a low part of 0x2345 and a
		// high part of 0x1, and each is passed to the header as a short.
		int msg=(int)(timeout&0xffffL);
		int msgx=(int)((timeout>>16)&0xffffL);
		core=new PacketHeader(deviceAddress,domain,deviceId,(short)msg,flags,needed,(short)msgx);
	}

	@Override
	public int getDataLength() {
		return core.getDataLength();
	}

	@Override
	public int getBodyLength() {
		return core.getBodyLength();
	}

	@Override
	public void writeTo(ChannelWriter writer) throws PairException, IOException {
		// The header payload, built up through addChildSize, must equal the children's total size
		// before anything is written.
		assert core.getPayloadSize()==computeChildrenSize();
		core.write(writer);
		writeChildren(writer);
	}

	@Override
	public int getDataOffset() {
		return core.getDataOffset();
	}

	
	@Override
	public void addChildSize(TreeNode from, int count) {
		core.addPayload(count);
	}

	public PacketHeader getCore() {
		return core;
	}

	@Override
	public int computePadding() {
		return core.getDataLength() - core.getBodyLength();
	}

	@Override
	public int getSize() {
		return core.getBodyLength();
	}
}
