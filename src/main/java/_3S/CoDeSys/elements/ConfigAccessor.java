package _3S.CoDeSys.elements;

/**
 * Read access to element configuration: count limits, child lookup, checksums and typed property
 * values.
 */
public interface ConfigAccessor {

    /**
     * Setzt eine Komponente als Datenquelle fï¿½r die Elemente.
     * 
     * @param source
     *            Datenquelle.
     */
    void setDataSource(ElementDescriptor source);

    int getMaxCount();

    int getMinCount();

    /**
     * @param childKey
     *            Schlï¿½ssel des gesuchten Elementes.
     * @return Gefundenes Element.
     */
    MarkerItem findElement(VisuElement childKey);

    long computeCrc(String name);

    int getIntAt(int i);

    /**
     * Liefert eine Ganzzahleigenschaft.
     * 
     * @param name
     *            Name der ganzzahligen Eigenschaft.
     * @param nDefault
     *            Standardwert.
     * @return Wert der Eigenschaft.
     */
    int getIntProperty(String name, int nDefault);

    boolean hasValue(String name, String value);

    String getStringValue(String name, String key, String value);

}
