/*
 * Declares a handler of online variables that processes values through a setter within a global
 * IEC context.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface VisuCodeHandler extends OnlineVariableHolder {
    void process(ValueSetter setter, IGlobalContext iEC_Context);
}
