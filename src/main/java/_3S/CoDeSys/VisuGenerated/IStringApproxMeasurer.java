/*
 * Declares three calls that share one IEC character-set array: measuring representative characters
 * for a client, finishing that measurement from an event, and approximating a string's size, with
 * two dimensions returned through ShortWrapper out-parameters.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.ShortWrapper;

/**
 * Measures the size of strings approximately.
 */

public interface IStringApproxMeasurer 
{


	public abstract void MeasureRepresentativeCharacters(short[] ppIECCharSet, IVisuStructClientData pVisuStructClientData, IGlobalContext globalContext);

	public abstract boolean FinishMeasureRepresentativeCharacters(short[] ppIECCharSet, IVisuStructEvent pVisuStructEvent, IGlobalContext globalContext);

	public abstract char[] MeasureStringApproximately(short[] ppIECCharSet, char[] psText, short nTextLength, String nTargetLabel, short nVisuIndex, long nHandle, short nDPI, ShortWrapper pnDX, ShortWrapper pn1DY, IGlobalContext globalContext);
}
