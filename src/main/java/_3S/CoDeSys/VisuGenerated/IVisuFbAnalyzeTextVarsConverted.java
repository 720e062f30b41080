package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * \brief Interface for the converted FbAnalyzeTextVars function block.
 */
public interface IVisuFbAnalyzeTextVarsConverted
{
	/**
	 * \brief Gets the format of the text output.
	 * @param _globalObjectContext 
	 */
	public abstract char[] Getpstformat(IGlobalContext _globalObjectContext); 


	/**
	 * \brief Sets the resulting text.
	 * \param effectivetext the resulting text
	 */
	public abstract void Seteffectivetext(char[] effectivetext, IGlobalContext _globalObjectContext); 
}
