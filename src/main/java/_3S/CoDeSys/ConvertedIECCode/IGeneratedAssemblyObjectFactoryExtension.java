package _3S.CoDeSys.ConvertedIECCode;

/**
 * May return the given context unchanged when it is not null, or a newly built one.
 */
public interface IGeneratedAssemblyObjectFactoryExtension
{
	/**
	 * Handles creation of a new global context
	 * @param oldContext - previous global context instance (if available, otherwise null)
	 * @return The current global context, this may be 'oldContext' if not null or a newly created context
	 */
	IGlobalContext CreateGlobalContext(IGlobalContext oldContext);
}
