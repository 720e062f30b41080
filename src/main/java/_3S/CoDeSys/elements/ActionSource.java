package _3S.CoDeSys.elements;

import app.core.ComponentId;

/**
 * Schnittstelle von Komponenten, die die Rolle einer Eventquelle übernehmen können.
 */
public interface ActionSource {
    /**
     * Name of the event source.
     */
    String getName();

    /**
     * Liefert die Id des Typs.
     * 
     * @return Id des Typs.
     */
    ComponentId getType();
}
