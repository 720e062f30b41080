/*
 * A read-only view of a tree node: its type id, size, holder and name.
 */
package _3S.CoDeSys.core.Nodes;

abstract public interface TreeNode
{
    abstract public app.core.ComponentId	getType ();
    abstract public int				getSize ();
    abstract public NodeHolder		getHolder ();
    abstract public String			getName ();
}
