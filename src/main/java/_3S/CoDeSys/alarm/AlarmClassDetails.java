/*
 * Alarm class that also exposes the internal numeric id read from the configuration.
 */
package _3S.CoDeSys.alarm;

public interface AlarmClassDetails extends AlarmClass {
    int getInternalId();
}
