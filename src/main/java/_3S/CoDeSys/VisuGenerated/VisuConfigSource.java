/*
 * Adds nothing to ElementCallbacks and serves only as a distinct type name.
 */
package _3S.CoDeSys.VisuGenerated;

public interface VisuConfigSource extends ElementCallbacks
{

}
