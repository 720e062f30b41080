package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

import java.util.Hashtable;

/**
 * IVisualElementIECGenericAccess interface.</p>
 * This interface defines the external required access of a visualization to an elementary visualization element
 * which is not specialized.
 */
public interface IVisualElementIECGenericAccess extends IVisualElementIEC, IGenericAccess
{
	// Operations
	public void CreateAnimationInstances(Hashtable animationComponents,IGlobalContext globalContext);
	/**
	 * Creates instances for multiple usage from the animation components table.
	 */
	public void CreateMultipleUsageInstances( Hashtable animationComponents, IGlobalContext globalContext );
	/**
	 * Sets the error code.
	 */
	public void SetErrorState( long error );
	/**
	 * Sets the error text.
	 */
	public void SetErrorText( String error );
}
