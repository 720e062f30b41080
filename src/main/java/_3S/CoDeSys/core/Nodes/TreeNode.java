package _3S.CoDeSys.Core.Nodes;

/**
 * A node in the tree, exposing its type id, size in bytes, holder and name.
 */
abstract public interface TreeNode
{
    abstract public Identifiers.ComponentId	getType ();
    abstract public int				getSize ();
    abstract public NodeHolder		getHolder ();
    abstract public String			getName ();
}
