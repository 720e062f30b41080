package _3S.CoDeSys.Trace;

import _3S.CoDeSys.Common.Data.NamedVariable;

/**
 * A named variable that appears in a trace record.
 */
public interface TraceVariableInfo extends NamedVariable {

}
