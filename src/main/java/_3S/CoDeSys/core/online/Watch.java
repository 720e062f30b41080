/*
 * Common view of a monitored value: state, current value, type binding, start, stop and update
 * control, and a pending value to write.
 */
package _3S.CoDeSys.core.online;

import _3S.CoDeSys.core.types.DataTypeSource;

public interface Watch
{
	public ResultCode getState();

	public Object getValue();

	public DataTypeSource getBinding();

	public void start();

	public void stop();

	public void update();

	public Object getPendingValue();

	public void setPendingValue(Object value);
}
