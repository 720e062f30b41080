/*
 * A live expression handle with activation control, combined state, release, type information and
 * current value.
 */
package _3S.CoDeSys.expressions;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.DataTypeSource;
import _3S.CoDeSys.core.types.IecType;

public interface OnlineExpression
{
	void activate();
	void deactivate();
	
	ResultCode getState();
	
	void release();
	
	DataTypeSource getExpression();
	IecType getTypeClass();

	DataType getAccessor();
	
	Object getValue();
}
