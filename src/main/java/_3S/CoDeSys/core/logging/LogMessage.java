/*
 * Source side of a log call, exposing only its text; sinks receive it with each entry.
 */
package _3S.CoDeSys.core.logging;

public interface LogMessage {

	String getText();
}
