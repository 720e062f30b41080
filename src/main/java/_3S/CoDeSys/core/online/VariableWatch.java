/*
 * Watch on one variable that keeps a monitoring flag, a result state, the last decoded value and a
 * pending value to write. A new watch is monitored at once with state NotMonitoredYet.
 * Same-package code passes raw bytes to setValueFromBytes, which decodes them through
 * ValueConverter using the variable's data and IEC types. It calls encodePendingValue to get bytes
 * for a write. WatchManager hands new instances to its MonitorThread.
 */
package _3S.CoDeSys.core.online;

import _3S.CoDeSys.WebVisu.DataType;
import _3S.CoDeSys.core.types.DataTypeSource;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.ValueConverter;
import _3S.CoDeSys.model.types.delegates.DelegateBase;
import _3S.CoDeSys.core.types.impl.SimpleTypeInfo;
import _3S.CoDeSys.model.types.address.AddressInfo;
import _3S.CoDeSys.visualization.Context;

public final class VariableWatch implements Watch
{
	private boolean monitoring;
	/**
	 * Supplies the data type, IEC type, size and element types used for decoding and encoding.
	 */
	private final Context variable;
	private final AddressInfo symbol;
	private ResultCode state;
	/**
	 * Stays null until a decode or an InvalidIndex state sets it, and becomes null again when a
	 * decode fails.
	 */
	private Object value;
	private Object pendingValue;

	public VariableWatch(Context variable, AddressInfo symbol)
	{
		this.symbol = symbol;
		this.variable = variable;
		// Monitoring starts before the state is set, so a new watch is monitored while still
		// NotMonitoredYet.
		this.start();
		this.setState(ResultCode.NotMonitoredYet);
	}

	@Override
	public void update()
	{
		// no support at the moment.
	}

	@Override
	public void stop()
	{
		this.monitoring = false;
	}

	@Override
	public void start()
	{
		this.monitoring = true;
	}

	@Override
	public DataTypeSource getBinding()
	{
		// Builds a new binding on every call from the variable's IEC type; nothing is cached.
		SimpleTypeInfo logic =
				new SimpleTypeInfo(this.variable.getIecType());
		return new DelegateBase(logic);
	}

	@Override
	public Object getPendingValue()
	{
		return pendingValue;
	}

	@Override
	public ResultCode getState()
	{
		return this.state;
	}

	void setState(ResultCode state)
	{
		// Any code other than InvalidIndex is stored as given and leaves monitoring and value
		// untouched.
		this.state = state;
		// InvalidIndex is reported as a good, monitored zero value.
		if (ResultCode.InvalidIndex == state)
		{
			this.state = ResultCode.Good;
			this.monitoring = true;
			// Stored as a Long zero, whatever the variable's own type.
			this.value = 0L;
		}
	}

	@Override
	public Object getValue()
	{
		return this.value;
	}

	@Override
	public void setPendingValue(Object value)
	{
		this.pendingValue = value;
	}

	boolean isMonitoring()
	{
		return monitoring;
	}

	AddressInfo getSymbol()
	{
		return this.symbol;
	}

	void setValueFromBytes(byte[] bytes, boolean littleEndian)
	{
		DataType type = this.variable.getDataType();
		IecType dataType = this.variable.getIecType();
		// These defaults of -1, Undefined and None go to the converter for non-arrays; only arrays
		// pass their size and element types.
		int arrayLength = -1;
		DataType arrayElementType = DataType.Undefined;
		IecType arrayElementDataType = IecType.None;
		if (IecType.Array == dataType)
		{
			arrayLength = this.variable.getSize();
			arrayElementType = this.variable.getElementDataType();
			arrayElementDataType = this.variable.getElementIecType();
		}
		this.value = ValueConverter.decodeValue(bytes, littleEndian,
				type, dataType, arrayLength, arrayElementType, arrayElementDataType);
		// A failed decode sets Bad directly, without going through setState; a successful one
		// keeps the previous state.
		if (null == this.value)
		{
			this.state = ResultCode.Bad;
		}
	}

	/**
	 * Encodes with the variable's data and IEC types only; no array length or element types are
	 * passed.
	 */
	byte[] encodePendingValue(boolean littleEndian)
	{
		DataType type = this.variable.getDataType();
		IecType dataType = this.variable.getIecType();
		return ValueConverter.encodeValue(this.pendingValue,
				littleEndian, type, dataType);
	}

	public Context getVariable()
	{
		return variable;
	}

	@Override
	public String toString()
	{
		return String.format("%1$s, State = %2$s, Value = %3$s", this.variable, this.state, this.value);
	}
}
