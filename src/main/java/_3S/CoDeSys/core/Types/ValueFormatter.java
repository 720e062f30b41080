package _3S.CoDeSys.Core.Types;

/**
 * Turns a raw value into display text according to its IEC type.
 */
public interface ValueFormatter {
    String format(Object value, IecType type);
}
