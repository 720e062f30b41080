/*
 * One text-list row: key, value, further columns, and setters for key and value.
 */
package _3S.CoDeSys.textlist;

import java.util.ArrayList;

public interface TextTableRow
{
    String getValue();
    
    String getKey();
    
    ArrayList getExtras();
    
    void setValue(String value);
    
    void setKey(String key);
}
