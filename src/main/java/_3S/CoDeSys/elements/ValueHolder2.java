package _3S.CoDeSys.elements;

/**
 * Readable and writable element value carrying the timestamp of that value.
 */
public interface ValueHolder2 {
    /**
     * Ermittelt den Wert des Elementes
     * 
     * @return Der Wert.
     */
    Object getValue();

    /**
     * Setzt den Wert des Elementes.
     * 
     * @param value
     *            Neuer Wert
     */
    void setValue(Object value);

    /**
     * Liefert den Zeitstempel des Wertes.
     * 
     * @return Zeitstempel.
     */
    long getTimestamp();
}
