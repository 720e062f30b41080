/*
 * A marker DataTypeSource for array types; it adds no members.
 */
package _3S.CoDeSys.core.types;

abstract public interface ArrayTypeSource extends DataTypeSource {
}
