/*
 * Contract for getting a Watch for an expression and for pushing a set of watches for a channel.
 */
package _3S.CoDeSys.core.online;

import app.core.ComponentId;
import _3S.CoDeSys.expressions.ExpressionSource;

public interface WatchRegistry
{
	public Watch getWatch(ExpressionSource expression);

	public void update(ComponentId channel, Watch[] watches);
}
