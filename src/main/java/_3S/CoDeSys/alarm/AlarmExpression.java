/*
 * Marker type for an alarm's observed expression; it declares no members.
 */
package _3S.CoDeSys.alarm;

public interface AlarmExpression
{
}
