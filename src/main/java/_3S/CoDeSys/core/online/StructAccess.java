package _3S.CoDeSys.core.online;

/**
 * Marker for struct access, joined with StructWriter by CombinedStructWriter; it has no members.
 */
public interface StructAccess
{
}
