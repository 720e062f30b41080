/*
 * A named binding with type info, a replaceable Watch descriptor, a replaceable OnlineExpression
 * reference and a current value.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.expressions.OnlineExpression;

public interface ValueBinding {
  String getName();
  
  TypeInfo getTypeInfo();
  
  Watch getDescriptor();
  
  void setDescriptor(Watch value);
  
  OnlineExpression getElementRef();
  
  void setElementRef(OnlineExpression value);
  
  Object getValue();
}
