/*
 * Declares a controller that is bound to a component id, a generated visualization instance and a
 * message manager, and that can be reset, activated and given an ExpressionEvaluator.
 */
package _3S.CoDeSys.VisuGenerated;

import app.core.ComponentId;

public interface DisplayController
{
	void bind(ComponentId p_ComponentId, IGeneratedVisualizationInstance p_Visu, IVisuMessageManager p_MessageManager);

	void reset();

	void activate();

	void setHandler(ExpressionEvaluator p_Handler);
}
