/*
 * Marker interface joining StructAccess and StructWriter into one type, adding no members.
 */
package _3S.CoDeSys.core.online;

public interface CombinedStructWriter extends StructAccess, StructWriter
{
}
