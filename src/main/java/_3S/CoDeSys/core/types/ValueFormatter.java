/*
 * Produces display text from a value and its IEC type.
 */
package _3S.CoDeSys.core.types;

public interface ValueFormatter {
    String format(Object value, IecType type);
}
