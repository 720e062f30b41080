/*
 * Callback invoked with an element's online expression, data type and name.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.expressions.OnlineExpression;

public interface VisuElementCallback
{

    public abstract void invokeElement(OnlineExpression onlineExpression, DataType dataType, String stName);

}
