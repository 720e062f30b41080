package _3S.CoDeSys.expressions;

import _3S.CoDeSys.core.online.Watch;

/**
 * Looks up a watch for a variable by its name.
 */
public interface VarRefProvider {
	Watch GetVarRef(String varName);
}
