/*
 * Declares setters that hand an implementer a VisuRuntimeContext2 and an argument array wrapped in
 * a Holder.
 */
package _3S.CoDeSys.VisuGenerated;

import app.text.Holder;

public interface ContextConsumer {
  void setContext(VisuRuntimeContext2 p_Arguments);
  
  void setArguments(Holder<Object[]> p_Arguments);
}
