/*
 * Describes one trace record: its variables, name and extra data, plus a size inherited from
 * SizedItem.
 */
package _3S.CoDeSys.Trace;

import _3S.CoDeSys.core.online.SizedItem;

import java.util.Hashtable;

public interface TraceRecordInfo extends SizedItem {

    TraceVariableCollection getVariableList();

    Hashtable getExtraData();

    String getRecordName();
    
}
