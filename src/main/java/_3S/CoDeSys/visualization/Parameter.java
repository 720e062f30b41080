/*
 * Interface for a parameter with a numeric id, a name and a message severity.
 */
package _3S.CoDeSys.visualization;

import _3S.CoDeSys.core.logging.MessageSeverity;

public interface Parameter {
    long getId();

    String getName();

    MessageSeverity getSeverity();
}
