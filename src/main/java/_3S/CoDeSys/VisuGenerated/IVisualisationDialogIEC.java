/*
 * Extends a visualization with dialog operations. It can set and get a dialog interface object,
 * report the interface size, return the underlying instance, and set and read a short dialog
 * result. Every operation takes the global context.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Extension to provide dialog specific access functions.
 */
public interface IVisualisationDialogIEC extends IVisualisationIEC
{
	//Operations
	public boolean SetDialogInterface( IDialogInterface pDialogInterface, IGlobalContext globalContext);	
	
	public int GetDialogInterfaceSize(IGlobalContext globalContext);	
	
	public Object GetInstance(IGlobalContext globalContext);
	
	public boolean GetDialogInterface( IDialogInterface pDialogInterface, IGlobalContext globalContext);	
	
	public boolean SetResult( short sResult, IGlobalContext globalContext);	
	
	public short GetResult(IGlobalContext globalContext);
}
