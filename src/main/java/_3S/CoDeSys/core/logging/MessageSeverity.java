/*
 * Severity levels, each tied to a distinct single-bit code, with a reverse lookup from code to
 * level.
 */
package _3S.CoDeSys.core.logging;

import java.util.HashMap;

public enum MessageSeverity {

	FatalError(0x01),
	Error(0x02),
	Warning(0x04),
	Information(0x08),
	Text(0x10);

	private int code;

	private static HashMap<Integer, MessageSeverity> instances;

	/**
	 * Enum constructors run before other static initializers, so the map is created lazily here;
	 * an initializer on the field would replace the filled map once the constants were built.
	 */
	private static synchronized HashMap<Integer, MessageSeverity> getInstances() {
		if (null == MessageSeverity.instances)
			MessageSeverity.instances = new HashMap<Integer, MessageSeverity>();

		return MessageSeverity.instances;
	}

	private MessageSeverity(int code) {
		this.code = code;
		MessageSeverity.getInstances()
				.put(Integer.valueOf(code), this);
	}

	public int getCode() {
		return this.code;
	}

	/**
	 * Only exact codes match: fromCode(0x02) gives Error, while a combined value such as 0x03
	 * gives null.
	 */
	public static MessageSeverity fromCode(int code) {
		return MessageSeverity.getInstances()
				.get(Integer.valueOf(code));
	}

}
