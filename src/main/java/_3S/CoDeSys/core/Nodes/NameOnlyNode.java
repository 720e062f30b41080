/*
 * A tree node that carries only a name, fixed at construction; it reports a null type, a size of 0
 * and a null holder.
 */
package _3S.CoDeSys.core.Nodes;

final public class NameOnlyNode implements TreeNode
{
    public NameOnlyNode (String name)
    {
        this.name = name;
    }


    @Override
    final public app.core.ComponentId getType ()
    {
        return (null);
    }

    @Override
    final public int getSize ()
    {
        return (0);
    }


    @Override
    final public NodeHolder getHolder ()
    {
        return (null);
    }

    private final String name;

    @Override
    final public String getName ()
    {
        return (this.name);
    }
}
