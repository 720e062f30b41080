/*
 * Read-only view of one parameter: its name, IEC type text and variable kind.
 */
package _3S.CoDeSys.visualization;

import _3S.CoDeSys.core.types.IlOpCode;

public interface ParameterInfo {
    
    String getName();
    String getIecType();
    IlOpCode getVarType();
}
