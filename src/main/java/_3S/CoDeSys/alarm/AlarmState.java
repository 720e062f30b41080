/*
 * Alarm states with their numeric codes, looked up by code through a lazily created static map.
 */
package _3S.CoDeSys.alarm;

import java.util.HashMap;

public enum AlarmState
{
    Normal(0), Active(2), WaitingForConfirmation(3), ActiveAcknowledged(4);

    private int value;

    private static HashMap<Integer, AlarmState> lookup;

    /**
     * Enum constants are built before static fields are initialised, so the constructor reaches
     * the map through this lazy getter rather than a field initialiser.
     */
    private synchronized static HashMap<Integer, AlarmState> getLookup()
    {
        if (lookup == null) {
            lookup = new HashMap<Integer, AlarmState>();
        }

        return lookup;
    }

    private AlarmState(int value)
    {
        this.value = value;
        getLookup().put(value, this);
    }

    public int getValue()
    {
        return this.value;
    }

    public static AlarmState fromValue(int value)
    {
        // Returns null for a code that has no state, for example 1.
        return getLookup().get(value);
    }
}
