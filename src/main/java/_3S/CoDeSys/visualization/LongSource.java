/*
 * Interface for anything that supplies a single long value on demand.
 */
package _3S.CoDeSys.visualization;

public interface LongSource {
    long getValue();
}
