/*
 * Indexed view of trace variables: a count, plus access by position.
 */
package _3S.CoDeSys.Trace;

public interface TraceVariableCollection {

    int size();

    TraceVariableInfo getVariable(int index);

}
