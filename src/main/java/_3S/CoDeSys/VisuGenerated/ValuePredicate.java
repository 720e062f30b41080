package _3S.CoDeSys.VisuGenerated;

import common.lang.ref.Holder;

/**
 * Test on a value passed in a holder, which the implementation may read or replace.
 */
public interface ValuePredicate {
  boolean test(Holder<Object> p_Attribute);
}
