/*
 * Two independent sets of integer codes: alarm kinds 0 to 5 plus a custom kind, and alarm levels 0
 * to 5.
 */
package _3S.CoDeSys.alarm;

public final class AlarmConstants
{
    public static final int KIND_NONE = 0;

    public static final int KIND_ALARM = 1;

    public static final int KIND_WARNING = 2;

    public static final int KIND_ERROR = 3;

    public static final int KIND_INFO = 4;

    public static final int KIND_DEBUG = 5;

    /**
     * The custom kind is set apart at 10, leaving a gap after KIND_DEBUG.
     */
    public static final int KIND_CUSTOM = (10);



    public static final int LEVEL_LOW = 0;

    public static final int LEVEL_MEDIUM = 1;

    public static final int LEVEL_HIGH = 2;

    public static final int LEVEL_CRITICAL = 3;

    public static final int LEVEL_FATAL = 4;

    public static final int LEVEL_EMERGENCY = 5;
}
