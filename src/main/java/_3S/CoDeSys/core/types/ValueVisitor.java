/*
 * Callback that gets a name plus its value and type wrapped in Holder objects.
 */
package _3S.CoDeSys.core.types;

import app.text.Holder;

public interface ValueVisitor {
   void visit(String name, Holder<Object> value, Holder<IecType> type);
}
