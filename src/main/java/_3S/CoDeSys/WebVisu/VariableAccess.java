package _3S.CoDeSys.WebVisu;

import _3S.CoDeSys.core.exceptions.ValidationException;

/**
 * Interface for resolving a symbolic name of a variable.
 */
public interface VariableAccess
{
	/**
	 * Returns the value for the given name, and failures surface as ValidationException.
	 */
	Object read (String name) throws ValidationException;
}
