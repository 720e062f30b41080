package _3S.CoDeSys.VisuGenerated;

import java.util.Collection;

/** Handles the access to a dialog.<br> 
 *  Variables of a dialog are generated during runtime and 
 *  must therefore be gotten over the corresponding interface.
 *
 *  @see IDialogManagerBase
 */
public interface IDialogInterface
{
    /** Gets all variable-names for which a value can be got or set.
     *  @return the list of available variables 
     */
    Collection<String> getVariables();

    /** Sets the value of the variable.
     *  @param name the name of the variable, for which the value be set
     *  @see   #getVariables()
     */
    void SetValue(String name, Object value);
    
    /** Gets the value of the variable.
     *  @param name the name of the variable, for which the value be got
     *  @return the content of the IEC variable   
     *  @see   #getVariables()
     */
    Object    GetValue(String name);
}
