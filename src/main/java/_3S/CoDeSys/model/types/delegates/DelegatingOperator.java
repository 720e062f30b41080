/*
 * Offers a given DataType as a type table source through the inherited getDataType.
 */
package _3S.CoDeSys.model.types.delegates;

import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.TypeTableSource;

public class DelegatingOperator extends DelegateBase implements TypeTableSource
{
	public DelegatingOperator( DataType type ) {
		super( type );
	}

}
