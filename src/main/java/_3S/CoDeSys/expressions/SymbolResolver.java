package _3S.CoDeSys.expressions;

import _3S.CoDeSys.visualization.Context;

/**
 * This interface provides access to the default symbol resolver.
 */
public interface SymbolResolver 
{
	/**
	 * Resolves the given variable to its context.
	 * 
	 * @param variable The nested IEC 61131-3 variable reference
	 * 
	 * @return The context of the resolved variable or null if it could not be resolved.
	 */
	Context resolveVariable(final String variable);

	/**
	 * Registers a variable so that it can be resolved by its name.
	 * 
	 * @param variable The context of the variable
	 */
	void register(Context variable);
}
