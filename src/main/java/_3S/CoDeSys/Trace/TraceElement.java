/*
 * Empty marker interface that TraceContainer extends as its shared base type.
 */
package _3S.CoDeSys.Trace;

public interface TraceElement {
}
