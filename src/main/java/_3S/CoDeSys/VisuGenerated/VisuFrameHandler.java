/*
 * Handles frames for an element. buildFrames turns a descriptor, evaluator and component into
 * value bindings. checkFrames tests those bindings and applyFrames writes them to a client context
 * through an online manager. It also refreshes a frame and reports its state, key and label.
 */
package _3S.CoDeSys.VisuGenerated;

import app.core.ComponentId;
import _3S.CoDeSys.elements.ElementDescriptor;

public interface VisuFrameHandler
{
	public abstract void refreshFrame(ElementDescriptor element, ExpressionEvaluator elementCallback, ComponentId pTempClientData);
	
	public abstract FeatureAvailability getFrameState(); 
	
	public abstract String getFrameKey(); 
	
	public abstract String getFrameLabel(); 
	
	public abstract ValueBinding[] buildFrames(ElementDescriptor descriptor, ExpressionEvaluator elementCallback, ComponentId componentId);	

	public abstract boolean checkFrames(ValueBinding[] frameData, ExpressionEvaluator elementCallback); 

	public abstract void applyFrames(VisuClientContext vzcClient, ValueBinding[] arrData, ExpressionEvaluator elementCallback, IIntegratedVisuOnlineManager iManager); 

}
