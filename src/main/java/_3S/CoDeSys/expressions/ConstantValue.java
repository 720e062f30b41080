/*
 * Wraps a fixed value and its IEC type as a Watch, so that literals can sit beside live watches.
 * Its state is always Good and it has no pending value. The start, stop, update and
 * setPendingValue calls do nothing.
 */
package _3S.CoDeSys.expressions;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.core.types.DataTypeSource;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.impl.SimpleTypeInfo;
import _3S.CoDeSys.model.types.delegates.DelegateBase;

public final class ConstantValue implements Watch
{
	private Object value;
	private IecType type;
	
	public ConstantValue(final Object value, final IecType type)
	{
		this.value = null;
		this.type = IecType.None;
		this.value = value;
		this.type = type;
	}	
	
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.A.B.Watch#getBinding()
	 */
	@Override
	public DataTypeSource getBinding()
	{
		// A new type accessor and delegate are built from the stored type on each call, so no
		// binding is cached.
		final SimpleTypeInfo accessor = new SimpleTypeInfo(this.type);
		return new DelegateBase(accessor);
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.A.B.Watch#getPendingValue()
	 */
	@Override
	public Object getPendingValue()
	{
		return null;
	}
	
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.A.B.Watch#getState()
	 */
	@Override
	public ResultCode getState()
	{
		return ResultCode.Good;
	}
	
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.A.B.Watch#getValue()
	 */
	@Override
	public Object getValue()
	{
		// Returns the value given at construction; none of the other calls ever change it.
		return this.value;
	}
	
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.A.B.Watch#setPendingValue(java.lang.Object)
	 */
	@Override
	public void setPendingValue(final Object value)
	{
	}
	
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.A.B.Watch#start()
	 */
	@Override
	public void start()
	{	
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.A.B.Watch#stop()
	 */
	@Override
	public void stop()
	{
	}
	
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.A.B.Watch#update()
	 */
	@Override
	public void update()
	{	
	}
}
