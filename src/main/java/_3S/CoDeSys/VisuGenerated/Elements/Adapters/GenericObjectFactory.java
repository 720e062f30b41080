/*
 * Element callbacks that build arrays and instances through the assembly factory of a stored
 * runtime context, and set members by name on objects that offer generic setters. create stores
 * the context through handleEvent, and that must happen before readValue or readIndexedValue are
 * called.
 */
package _3S.CoDeSys.VisuGenerated.Elements.Adapters;

import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.VisuGenerated.ElementCallbacks;

public final class GenericObjectFactory implements ElementCallbacks {
 
 private VisuRuntimeContext vccp = null;
 
 public static GenericObjectFactory create(VisuRuntimeContext cp)
  {
   GenericObjectFactory re = new GenericObjectFactory();
   re.handleEvent(cp);
   return re;
   }

 @Override
 public void handleEvent(VisuRuntimeContext e) {
  vccp = e;
 }

 @Override
 public Object readValue(String type, int count) {
  return vccp.getAssemblyFactory().CreateArray(type, count, vccp.getGlobalContext());
 }

 @Override
 public void release(Object ip2iec) {
  
 }

 @Override
 public void writeValue(Object elementGeneric, String memberName,
  Object value) {
  // Objects without generic setters are ignored without error.
  if (elementGeneric instanceof IGenericSetterProvider)
   {
    ((IGenericSetterProvider)elementGeneric).SetValueGeneric(memberName,
     value);
    }
  
 }

 @Override
 public Object readIndexedValue(Object rgGenericEntities, int index,
  String typeName) {
  // The new instance is written into the caller's array at index and also returned, so the array's
  // component type must accept it.
  IGenericSetterProvider  re = vccp.getAssemblyFactory().CreateInstance(typeName, vccp.getGlobalContext());
  ((Object[])rgGenericEntities)[index] = re;
  return re;
 }

}
