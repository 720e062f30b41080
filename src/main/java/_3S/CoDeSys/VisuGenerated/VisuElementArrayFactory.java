package _3S.CoDeSys.VisuGenerated;

/**
 * This interface describes the contract for a specialized 
 * instance factory for IEC bodies. It is used by compound 
 * instances to generate their children.
 */
public interface VisuElementArrayFactory
{
	/** 
      * Creates an array of IEC objects. The array 
	  * should have a size of the given parameter.
	  */
	public abstract _3S.CoDeSys.textlist.TextTableApi[] createElements(int nSize);  

}
