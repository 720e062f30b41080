/*
 * A slot holding one TreeNode, read with getNode and replaced with setNode.
 */
package _3S.CoDeSys.core.Nodes;

abstract public interface NodeHolder {
	abstract public TreeNode getNode ();


	abstract public void setNode (TreeNode value);
}
