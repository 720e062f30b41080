package _3S.CoDeSys.core.online;

/**
 * Numeric command codes; each comment gives the hexadecimal form.
 */
public final class CommandCodes
{
	public final static int CMD_129 = 129; // 0x81

	public final static int CMD_16 = 16; // 0x10
	public final static int CMD_20 = 20; // 0x14

	public final static int CMD_17 = 17; // 0x11

	public final static int CMD_130 = 130; // 0x82
	public final static int CMD_23 = 23; // 0x17
	public final static int CMD_131 = 131; // 0x83

	public final static int CMD_19 = 19; // 0x13
	public final static int CMD_132 = 132; // 0x84

	public final static int CMD_33 = 33; // 0x21

	public final static int CMD_34 = 34; // 0x22

	public final static int CMD_133 = 133; // 0x85

	public final static int CMD_36 = 36; // 0x24

	public final static int CMD_134 = 134; // 0x86

	public final static int CMD_35 = 35; // 0x23

	public final static int CMD_135 = 135; // 0x87

	public final static int CMD_38 = 38; // 0x26
}
