/*
 * Status codes for watched values, each bound to a fixed integer from 0 to 13, with fromCode
 * mapping an integer back to its constant.
 */
package _3S.CoDeSys.core.online;

import java.util.HashMap;

public enum ResultCode
{
	Good(0),
	MonitoringSuspended(1),
	InvalidVarRef(2),
	NotMonitoredYet(3),
	NotLoggedIn(4),
	Bad(5),
	NoBP(6),
	InvalidPointer(7),
	ExpressionTooComplex(8),
	Void(9),
	ConsistencyError(10),
	BufferSizeExceeded(11),
	InvalidIndex(12),
	UnsupportedOperator(13);

	private int code;
	private static HashMap<Integer, ResultCode> codesByValue;

	// Created lazily, as the constants register themselves while being constructed.
	private static synchronized HashMap<Integer, ResultCode> ensureTable()
	{
		if (codesByValue == null)
		{
			codesByValue = new HashMap<Integer, ResultCode>();
		}
		return codesByValue;
	}

	ResultCode(int value)
	{
		code = value;
		// Goes through ensureTable because static field initializers run only after all enum
		// constants have been built.
		ensureTable().put(value, this);
	}

	public int getCode()
	{
		return code;
	}

	public static ResultCode fromCode(int code)
	{
		// Returns null for any code outside 0 to 13, so fromCode(14) gives null.
		return ensureTable().get(code);
	}
}
