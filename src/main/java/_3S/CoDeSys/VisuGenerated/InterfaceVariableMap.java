/*
 * Collects the names of interface variables for a named visualization into a map whose values
 * start out null. The entries come either from a VisuContext's root frame or from a VisuEntries
 * object given directly. Only entries whose target kind is InterfaceVar are kept.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.elements.VarKind;
import app.text.Holder;

import java.util.HashMap;

public class InterfaceVariableMap {
  private String name;
  
  /**
   * Keys are entry names and each value is stored as null. A repeated name leaves a single key.
   */
  private HashMap<String, Object> variables = new HashMap<String, Object>();
  
  private InterfaceVariableMap(String p_stName) {
    this.name = p_stName;
  }
  
  public InterfaceVariableMap(String p_stName, VisuContext p_Context) {
    this(p_stName);
    // A null context leaves the map empty. The VisuEntries constructor instead relies on the null
    // checks inside loadInterfaceVariables.
    if (p_Context != null)
      loadInterfaceVariables(p_Context.getRootFrame());
  }
  
  public InterfaceVariableMap(String p_stName, VisuEntries p_Entries) {
    this(p_stName);
    loadInterfaceVariables(p_Entries);
  }
  
	/**
	 * Clears the holder's value and reports false. A null holder throws NullPointerException.
	 */
	public final boolean clearStringResult(Holder<String> _h)
	{
		_h.value = null;
	return false;
	}
  private void loadInterfaceVariables(VisuEntries p_Entries) {
    // Both a null source and a null entry list leave the map unchanged.
    if (p_Entries == null || p_Entries.getEntries() == null)
      return;
    for (GeneratedVisuInfo info : p_Entries.getEntries()) {
      VarKind nKind = info.getVisuTarget();
      if (nKind == VarKind.InterfaceVar)
        this.variables.put(info.getVisuName(), null);
    }
  }
}
