/*
 * Trace variable view that adds nothing to NamedVariable.
 */
package _3S.CoDeSys.Trace;

import _3S.CoDeSys.core.online.NamedVariable;

public interface TraceVariableInfo extends NamedVariable {

}
