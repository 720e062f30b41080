package _3S.CoDeSys.core.online;

/**
 * Common marker of the request writers (StructWriter, TypedWriter); it has no members.
 */
public interface ElementWriter
{
}
