/*
 * Lists services the generated code needs from its host: dynamic text lookup, language switching,
 * printf-style formatting, writing and stringifying online variables, error texts and dialog
 * interfaces.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IRequiredExternalMethods 
{	
	public String DynamicTextGetTextW(char[] key, char[] param2);
	public String DynamicTextGetDefaultTextW(char[] key, char[] param2);
	 
	/**
	 * Change Language via Text-Handler.
	 * @param nLanguageID the language
	 */
	public boolean DynamicTextChangeLanguage(String nLanguageID);
	
	public char[] Visu_FctPrintfForVisuStringConverted(char[] formatString, IVisuOnlineVariable valueToFormat, IGlobalContext globalContext);
	/**
	 * Returns a short status rather than a boolean, unlike the language switch.
	 */
	public short Visu_FctWriteValueIfValidConverted(String valueToWrite, IVisuOnlineVariable variable, IVisu_InputChecks checks, IGlobalContext globalContext);
	public String Visu_FctAnyToStringConverted(IVisuOnlineVariable value, IGlobalContext globalContext);
	/**
	 * Unlike the printf variant above, this takes a plain float and no global context.
	 */
	public char[] Visu_FctBufferPrintfRealConverted(char[] formatString, float value);
	public char[] Visu_FctGetErrorTextConverted(long dwErrorCode);
	public IDialogInterface Visu_FctGetDialogInterfaceConverted(IVisualisationDialogIEC pDialog);
}
