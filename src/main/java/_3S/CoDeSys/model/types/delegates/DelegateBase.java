/*
 * Exposes the DataType given at construction as its data type source, returning that same
 * reference from getDataType.
 */
package _3S.CoDeSys.model.types.delegates;

import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.DataTypeSource;

public class DelegateBase implements DataTypeSource
{

	private DataType delegate;

	public DelegateBase( DataType delegate ) {
		this.delegate = delegate;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.model.types.DataTypeSource#getDataType()
	 */
	public DataType getDataType() {
		return delegate;
	}
}
