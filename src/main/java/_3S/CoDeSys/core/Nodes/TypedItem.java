package _3S.CoDeSys.Core.Nodes;

/**
 * Describes an item by data type, size, name, base type and Java class; the base type matters for
 * items built from another type.
 */
abstract public interface TypedItem
{
    abstract public Identifiers.ComponentId getDataType ();

    abstract public int getSize ();

    abstract public String getName ();

    abstract public Identifiers.ComponentId getBaseType ();

    abstract public java.lang.Class getJavaClass ();}
