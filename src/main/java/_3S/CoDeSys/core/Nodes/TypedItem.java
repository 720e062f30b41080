/*
 * A read-only description of a typed item: its data and base type ids, size, name and Java class.
 */
package _3S.CoDeSys.core.Nodes;

abstract public interface TypedItem
{
    abstract public app.core.ComponentId getDataType ();

    abstract public int getSize ();

    abstract public String getName ();

    abstract public app.core.ComponentId getBaseType ();

    abstract public java.lang.Class getJavaClass ();}
