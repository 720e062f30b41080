/*
 * Gives access to Watch variables and OnlineExpression elements, both as whole collections and by
 * string key, with a membership test for variables.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.expressions.OnlineExpression;

import java.util.Collection;

public interface VariableCollection {
  Collection<Watch> getAllVariables();
  
  Collection<OnlineExpression> getAllElements();
  
  boolean containsVariable(String p_stKey);
  
  Watch getVariable(String p_stData);
  
  OnlineExpression findElement(String p_stKey);
}
