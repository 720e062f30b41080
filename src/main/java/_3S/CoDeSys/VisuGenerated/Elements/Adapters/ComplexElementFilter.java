/*
 * Singleton predicate that accepts a holder only when its held value is an IComplexElementCall;
 * getInstance creates the single instance on first call.
 */
package _3S.CoDeSys.VisuGenerated.Elements.Adapters;

import _3S.CoDeSys.VisuGenerated.IComplexElementCall;
import _3S.CoDeSys.VisuGenerated.ValuePredicate;
import app.text.Holder;

public final class ComplexElementFilter implements ValuePredicate  {

 private static ComplexElementFilter instance = null;
 
 public static ComplexElementFilter getInstance()
  {
   if (null == instance)
    {
     instance = new ComplexElementFilter();
     }
   return instance;
   }
 
 private ComplexElementFilter() {};
 
 @Override
 public boolean test(Holder<Object> e) {
  // A null held value fails instanceof, so the result is false.
  return (e.value instanceof IComplexElementCall);
 }

}
