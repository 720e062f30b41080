package _3S.CoDeSys.VisuGenerated;

import java.util.Hashtable;

/**
 * Generic access to the values of an object.
 */
public interface IGenericAccess  
{
	/**
     * Sets values generically.
     *
     * @param prSysContext the values to set
     */
    public abstract void SetValuesGeneric(Hashtable prSysContext);
}
