/*
 * Receives an IEC visual element, its element descriptor and an expression evaluator through
 * separate calls, and exposes a VariableCollection through a getter and a setter.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.elements.ElementDescriptor;

public interface VisualElementHandler
{
	void onElement(IVisualElementIEC p_Element);
	
	void onElementType(ElementDescriptor p_Kind);
	
	void onExpressionHandler(ExpressionEvaluator p_Handler);
	
	VariableCollection getVariables();
	
	void setVariables(VariableCollection value);
}
