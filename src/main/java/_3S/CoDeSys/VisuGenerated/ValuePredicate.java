/*
 * Tests a value passed in a Holder and returns a boolean result.
 */
package _3S.CoDeSys.VisuGenerated;

import app.text.Holder;

public interface ValuePredicate {
  boolean test(Holder<Object> p_Attribute);
}
