/*
 * Holds one value in a public field that callers can read or replace.
 */
package _3S.CoDeSys.WebVisu.util;

public class ResultHolder<T>
{
    public T value;

    public ResultHolder(T Value)
    {
        value = Value;
    }
}
