package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Dispatches internal commands by a short tag.
 */
public interface IInternCommandManagerBase
{
	 /**
     * Executes an internal command.
     * @param nCommand
     * @param rCallId
     * @param globalContext
     */

    public long ExecuteByTag(short nCommand, IVisu_InternCommandParameters rCallId, IGlobalContext globalContext);

}
