/*
 * Parameter info that also exposes a string attribute map and an offset.
 */
package _3S.CoDeSys.visualization;

import java.util.HashMap;

public interface ExtendedParameterInfo extends ParameterInfo {
    HashMap<String, String> getAttributes();

    long getOffset();
}
