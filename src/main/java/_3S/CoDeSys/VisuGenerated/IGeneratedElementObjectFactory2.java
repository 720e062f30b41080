package _3S.CoDeSys.VisuGenerated;

/**
 * @see IGeneratedElementObjectFactory
 */

public interface IGeneratedElementObjectFactory2 extends IGeneratedElementObjectFactory
{
	/**
	 * Adds a factory for an extension.
	 * @param stNamespace Namespace of the extension.
	 * @param pFactory Factory
	 */
	public abstract void AddExtensionInstance(String stNamespace, IGeneratedElementObjectFactory pFactory);


}
