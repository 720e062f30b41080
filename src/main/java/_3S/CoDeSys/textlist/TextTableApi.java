/*
 * Read access to a text list: its header columns, rows by index, and texts by key and language.
 */
package _3S.CoDeSys.textlist;

import _3S.CoDeSys.core.Nodes.NodeHolder;

import java.util.ArrayList;

public interface TextTableApi extends NodeHolder
{
    ArrayList getHeaders();
    
    TextTableRow getRow(int n);
    
    int getRowCount();

    String lookup(String key, String language);
    
}
