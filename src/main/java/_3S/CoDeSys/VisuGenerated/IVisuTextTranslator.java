/*
 * Resolves element texts for a language. GetLanguageText takes static and dynamic element texts, a
 * language id and two character buffers, and returns element texts.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IVisuTextTranslator
{
	IVisuStructElementTexts GetLanguageText( 	
					IVisuStructElementTexts pElemText,  
					IVisuStructDynamicTexts pDynText,	
					String languageID,		
					char[] wStr,
					char[] wDefaultStr,		
	  				IGlobalContext globalContext
					);
}
