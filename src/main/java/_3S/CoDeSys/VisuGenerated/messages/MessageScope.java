package _3S.CoDeSys.VisuGenerated.messages;

import app.core.ComponentId;

/**
 * Holds an index and a classification id, which each MessageEntry takes as its code and
 * classification.
 */
public final class MessageScope {
    private int index = 0;
    private ComponentId scope;

    public MessageScope(int index, ComponentId classification) {
        this.scope = ComponentId.EMPTY;
        this.index = index;
        this.scope = classification;
    }

    public int getIndex() { return index; }
    public ComponentId getScope() { return scope; }
}
