/*
 * Declares the edit box input function block that generated code drives. Code can set dialog mode,
 * set or read the input flags, record the event element and its texts, set the calling element,
 * write an input string for a client and reset the input.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Generator interface for function block type IVisu_EditboxInput
 */
public interface IVisu_EditboxInput
{
	
	public boolean SetDialog(boolean dialog, IGlobalContext globalContext);
	/**
	 * __setInputFlags and __getInputFlags set and read the same short input flag value.
	 */
	public boolean __setInputFlags(short flags,IGlobalContext globalContext);
	public short __getInputFlags(IGlobalContext globalContext);
	
	public void SetVariables(
		//The Eventelement
		IVisualElementIEC eventElement,
		//The Eventtext
		String eventText,
		//The Eventvalue
		String eventValue,
		//The Editboxtext
		String editBoxText,
		IGlobalContext globalContext);
	
	
	public boolean SetCallingElement(IVisualElementIEC element,IGlobalContext globalContext);
	
	public short WriteInputString(		   				
								 String stText,
								 IVisuStructClientData pClientData,
								 IGlobalContext globalContext);
	public boolean ResetInput(IGlobalContext globalContext);
	
}
