package _3S.CoDeSys.elements;

/**
 * Input definition, namely the events it supports and the name it is known by in the program.
 */
public interface InputHolder {
    /**
     * Liefert die unterstützten Ereignisse
     * 
     * @return Ereignisse.
     */
    VisuEvent[] getEvents();

    /**
     * Liefert den Namen, mit dem die Eingabe im Programm identifiziert
     * wird.
     * 
     * @return Name.
     */
    String getMethodName();
}
