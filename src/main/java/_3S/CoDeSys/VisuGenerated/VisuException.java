package _3S.CoDeSys.VisuGenerated;


/**
 * Subclasses must have a message resource keyed by their fully qualified class name, or the lookup
 * fails.
 */
public abstract class VisuException extends RuntimeException {
    // formats the message resource keyed by this exception's class name
    protected final String format(Object ... args) {
        return String.format(new ResourceManager(VisuErrorMessages.class).getString(getClass().getName()), args);
    }
}
