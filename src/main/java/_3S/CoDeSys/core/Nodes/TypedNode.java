/*
 * A tree node whose size and type are fixed by the create factory, while its name and holder stay
 * changeable through setters. The private constructor makes create the only way to get an
 * instance. create fills in size and type, passes the object to DataTypeCache.intern and returns
 * the result cast back to TypedNode. Name and holder are not set by create, so they start as null.
 */
package _3S.CoDeSys.core.Nodes;

import _3S.CoDeSys.VisuGenerated.Locators.DataTypeCache;

final public class TypedNode implements TreeNode
{
    static public TypedNode create (int size, app.core.ComponentId type)
    {
        TypedNode result = new TypedNode ();
        result.size = size;
        result.type = type;
        return (TypedNode) DataTypeCache.intern (result);
    }


    private TypedNode ()
    {
    }


    private String name;

    @Override
    public String getName ()
    {
        return this.name;
    }

    public void setName (String value)
    {
        this.name = value;
    }



    private NodeHolder holder;

    @Override
    public NodeHolder getHolder ()
    {
        return this.holder;
    }

    public void setHolder (NodeHolder value)
    {
        this.holder = value;
    }



    private app.core.ComponentId type;

    @Override
    public app.core.ComponentId getType ()
    {
        return this.type;
    }



    private int size;

    @Override
    public int getSize ()
    {
        return this.size;
    }
}
