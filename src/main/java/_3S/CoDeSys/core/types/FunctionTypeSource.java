/*
 * A marker DataTypeSource for function types; it adds no members.
 */
package _3S.CoDeSys.core.types;

abstract public interface FunctionTypeSource extends DataTypeSource {
}
