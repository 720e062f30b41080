/*
 * Marker interface that adds no members to DataTypeSource.
 */
package _3S.CoDeSys.core.types;

public interface SizedValueType extends DataTypeSource {

}
