/*
 * Maps expression text to its IEC type while ignoring letter case: every key is lower-cased on put
 * and on lookup, so "Foo.Bar" and "foo.bar" name the same entry.
 */
package _3S.CoDeSys.VisuGenerated.Assignments;

import _3S.CoDeSys.core.types.IecType;

import java.util.HashMap;

/**
 * Simple map to keep track of registered expressions.
 */
public final class ExpressionMap {

    private HashMap<String, IecType> expressions =
            new HashMap<String, IecType>();

    public void put(String expression, IecType vtype) {
        // A repeated expression replaces the earlier type; a null expression throws
        // NullPointerException.
        this.expressions.put(expression.toLowerCase(), vtype);
    }

    public boolean contains(String expression) {
        return this.expressions.containsKey(expression.toLowerCase());
    }

    public IecType get(String expression) {
        return this.expressions.get(expression.toLowerCase());
    }
}
