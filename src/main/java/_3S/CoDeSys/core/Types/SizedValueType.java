package _3S.CoDeSys.Core.Types;

/**
 * Marker interface with no members of its own.
 */
public interface SizedValueType extends DataTypeSource {

}
