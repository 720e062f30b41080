/*
 * Offers a given DataType as a function type source through the inherited getDataType.
 */
package _3S.CoDeSys.model.types.delegates;

import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.FunctionTypeSource;

public class DelegatingItem extends DelegateBase implements FunctionTypeSource
{
	public DelegatingItem( DataType type ) {
		super( type );
	}

}
