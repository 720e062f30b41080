package _3S.CoDeSys.core.online.writers;

import _3S.CoDeSys.model.types.address.AbsoluteAddressInfo;
import _3S.CoDeSys.model.types.address.AddressInfo;
import _3S.CoDeSys.model.types.address.ArrayAccessAddressInfo;
import _3S.CoDeSys.model.types.address.BitAddressInfo;
import _3S.CoDeSys.model.types.address.CompoAddressInfo;
import _3S.CoDeSys.model.types.address.ConstantAddressInfo;
import _3S.CoDeSys.model.types.address.ConstantInfo;
import _3S.CoDeSys.model.types.address.DerefAddressInfo;
import _3S.CoDeSys.model.types.address.OperatorAddressInfo;
import _3S.CoDeSys.model.types.address.PlaceholderAddressInfo;
import _3S.CoDeSys.model.types.address.ElementHandledPlaceholderAddressInfo;

import java.util.Hashtable;

/**
 * Finds the writer for an address by its class.
 */
public final class WriterRegistry
{
	private static WriterRegistry instance;

	private final Hashtable<Class<?>, NodeWriter> writers = new Hashtable<Class<?>, NodeWriter>();

	private WriterRegistry()
	{
		writers.put(AbsoluteAddressInfo.class, new AbsoluteWriter());
		writers.put(BitAddressInfo.class, new OffsetWriter(NodeWriter.KIND_BIT));
		writers.put(CompoAddressInfo.class, new OffsetWriter(NodeWriter.KIND_COMPOUND));
		writers.put(DerefAddressInfo.class, new OffsetWriter(NodeWriter.KIND_DEREF));
		writers.put(ArrayAccessAddressInfo.class, new ArrayAccessWriter());
		writers.put(OperatorAddressInfo.class, new OperatorWriter());
		writers.put(ConstantInfo.class, new ConstantWriter());
		writers.put(ConstantAddressInfo.class, new ConstantWriter());
		writers.put(PlaceholderAddressInfo.class, new PlaceholderWriter());
		writers.put(ElementHandledPlaceholderAddressInfo.class, new PlaceholderWriter());
	}

	public static synchronized WriterRegistry getInstance()
	{
		if (null == instance)
			instance = new WriterRegistry();
		return instance;
	}

	/**
	 * @return the writer for the address, or null for a null address or an unknown kind.
	 */
	public AddressInfoWriter getWriter(AddressInfo info)
	{
		return null == info ? null : writers.get(info.getClass());
	}
}
