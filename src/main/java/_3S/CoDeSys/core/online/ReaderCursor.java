/*
 * Cursor over a sequence of TypedReaders: advance moves on and returns a boolean, and getCurrent
 * gives the reader at the present position.
 */
package _3S.CoDeSys.core.online;

import java.io.IOException;

import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.IndexedException;
import _3S.CoDeSys.core.exceptions.StateException;

public interface ReaderCursor
{
	TypedReader getCurrent() throws IndexedException, StateException;

	boolean advance() throws IndexedException, AccessException, IOException;
}
