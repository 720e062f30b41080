package _3S.CoDeSys.VisuGenerated.messages;

import app.core.ComponentId;
import _3S.CoDeSys.core.logging.LogEntry;
import _3S.CoDeSys.core.logging.LogMessage;
import _3S.CoDeSys.core.logging.MessageSeverity;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeProvider;
import _3S.CoDeSys.VisuGenerated.Locators.LazyService;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceRegistry;

import java.util.Hashtable;
import java.util.Stack;

/**
 * Routes errors and warnings to the shared log service, tagging each with the scope on top of a
 * stack. Initialize and SetCurrentVisualization push scopes, and RemoveCurrentVisualization pops
 * them. Every entry is recorded in reported, and when filtering is on an entry equal to one
 * already recorded is not logged again. AddError and AddWarning need at least one scope on the
 * stack.
 */
public final class MessageManager implements IVisuMessageManager {
    private Stack<MessageScope> scopes = new Stack<MessageScope>();
    /**
     * Keys are entries compared by text, severity and time; the map is never cleared.
     */
    private Hashtable reported = new Hashtable();
    private boolean filtering = false;

    // with filtering on, an entry that was already reported is not logged again
    private void logOnce(LogEntry item) {
        LogMessage ref = ServiceRegistry.getLogMessage();
        if (this.filtering) {
            if (!this.reported.containsKey(item)) {
                LazyService.getService().log(ref, item);
            }
        } else {
            LazyService.getService().log(ref, item);
        }

        // Recording also happens while filtering is off, so switching the filter on later
        // suppresses entries that were already logged.
        if (!this.reported.containsKey(item)) {
            this.reported.put(item, item);
        }
    }

    @Override
    public void Initialize(int count, ComponentId resolver1) {
        scopes.push(new MessageScope(count, resolver1));
    }

    @Override
    public void SetCurrentVisualization(IVisualisationIEC iec) {
        // Only a VisuRuntimeProvider supplies the count and main processor for the new scope; any
        // other instance gets an error logged against the current top scope.
        if (iec instanceof VisuRuntimeProvider) {
            VisuRuntimeContext context = ((VisuRuntimeProvider)iec).getRuntimeContext();
            scopes.push(new MessageScope(context.getVisuCount(), context.getMainProcessor()));
        } else {
            AddError("visualization is no IVisualisationIECCreateArgumentsAccess instance", 0L);
        }
    }

    @Override
    public void RemoveCurrentVisualization() {
        // Popping an empty stack is skipped, so unbalanced calls do nothing.
        if (0 < scopes.size()) {
            scopes.pop();
        }
    }

    @Override
    public void AddError(String arg0, long arg1) {
        // Stack.peek throws EmptyStackException when no scope has been pushed.
        logOnce(MessageEntry.create(scopes.peek(), arg1, arg0, MessageSeverity.Error));
    }

    @Override
    public void AddWarning(String info, long arg1) {
        logOnce(MessageEntry.create(scopes.peek(), arg1, info, MessageSeverity.Warning));
    }

    @Override
    public void setFilter(boolean state) {
        this.filtering = state;
    }
}
