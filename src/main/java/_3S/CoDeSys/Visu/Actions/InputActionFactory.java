package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.elements.VisuEvent;

import java.util.Hashtable;

/**
 * A factory that creates VISU input actions.
 * 
 * Used during visualisation construction to create the needed actions.
 */
public final class InputActionFactory {

    private static InputActionFactory instance;
    
    private final Hashtable<String, Class> actionClasses = new Hashtable<String, Class>();
    
    public static InputActionFactory getInstance() {
        // Lazy creation is synchronized so concurrent callers share a single factory.
        synchronized (InputActionFactory.class) {
            if (null == instance) {
                instance = new InputActionFactory();
            }

            return instance;
        }
    }
    
    private InputActionFactory() {
        // Static mapping from action name to its implementing class
        actionClasses.put("ToggleVarInputAction", ToggleVarInputAction.class);
        // Keys are the action names used in the XML, and the classes listed need a no-argument
        // constructor.
        actionClasses.put("ChangeLanguageInputAction", LanguageChangeAction.class);
        actionClasses.put("STSnippetInputAction", ExecuteStCodeAction.class);
        actionClasses.put("ChangeVisuInputAction", ChangeVisuInputAction.class);
        actionClasses.put("InputBoxInputAction", InputDialogAction.class);
        actionClasses.put("InputCloseDialogAction", CloseDialogAction.class);
        actionClasses.put("InputOpenDialogAction", OpenDialogInputAction.class);
        actionClasses.put("FrameSelectionChangeInputAction", SwitchFrameVisuInputAction.class);
    }

    /**
     * Create a VISU-action with the given name.
     * 
     * When the action is not known for the factory null is returned.
     * 
     * @param actionName Name of the action to create.
     * 
     * @return The created action instance.
     * Null is returned when no matching action has been found.
     */
    public VisuEvent createAction(String actionName) {
        VisuEvent newAction = null;
        
        if (actionClasses.containsKey(actionName)) {
            // Class can be used
            try {
                // A creation failure is reported and null is returned, the same as for an unknown
                // name.
                newAction = (VisuEvent) actionClasses.get(actionName).newInstance();
            }
            catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
        
        return  newAction;
    }
}
