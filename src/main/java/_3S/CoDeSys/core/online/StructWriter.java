/*
 * Writer for nested structures: it enters a field by id, writes an index, starts a typed element
 * in a Slot, or enters an array given a tag and count, tracking nesting through getDepth.
 */
package _3S.CoDeSys.core.online;

import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.StateException;

public interface StructWriter extends ElementWriter
{
	public abstract int getCount();

	public abstract ElementWriter enterField(int itemId);

	public abstract void writeIndex(int value) throws StateException;

	public abstract TypedWriter beginElement(int elementId, Slot exSlot) 
			throws StateException, AccessException;

	public abstract StructWriter enterArray(int typeTag, int count) 
			throws StateException, AccessException;

	public abstract int getDepth();
}
