/*
 * Maps each alarm state to an integer code and back; fromCode returns null for a code with no
 * constant, such as 5.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable;

import java.util.HashMap;

public enum AlarmState {

    Normal(0),
    Active(2),
    WaitingForAcknowledge(3),
    ActiveAcknowledged(4),
    Pending(1);

    private int code;

    private static HashMap<Integer, AlarmState> codeLookup;

    /**
     * The map is created lazily here because enum constructors run before an enum's static field
     * initializers, so a field initializer could not be relied on.
     */
    private static synchronized HashMap<Integer, AlarmState> getCodeMap() {
        if (AlarmState.codeLookup == null) {
            AlarmState.codeLookup = new HashMap<Integer, AlarmState>();
        }

        return AlarmState.codeLookup;
    }

    AlarmState(int code) {
        this.code = code;
        AlarmState.getCodeMap().put(code, this);
    }

    public int getCode() {
        return code;
    }

    public static AlarmState fromCode(int code) {
        return AlarmState.getCodeMap().get(code);
    }

}
