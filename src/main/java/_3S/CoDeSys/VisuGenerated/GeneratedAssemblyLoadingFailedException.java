package _3S.CoDeSys.VisuGenerated;

/**
 * <summary>
 * The exception is thrown, when the loading of a generated assembly goes wrong.
 * </summary>
 */
public class GeneratedAssemblyLoadingFailedException extends VisuException
{

	/**
	 * Constructor for GeneratedAssemblyLoadingFailedException
	 * 
	 * @param stPath
	 *            Path of the generated assembly that could not be loaded.
	 * @param stReason
	 *            Reason why the assembly could not be loaded.
	 */
	public GeneratedAssemblyLoadingFailedException(String stPath,
			String stReason)
	{
		// Delegates to the private constructor first, so a null path is rejected before the reason
		// is checked.
		this(stPath);

		// Exactly one of reason and reasonException is set per instance; getReason relies on this.
		if (stReason == null)
			throw new NullPointerException("stReason");

		this.reason = stReason;
	}

	/**
	 * Constructor for GeneratedAssemblyLoadingFailedException
	 * 
	 * @param stPath
	 *            Path of the generated assembly that could not be loaded.
	 * @param exReason
	 *            Reason why the assembly could not be loaded.
	 */
	public GeneratedAssemblyLoadingFailedException(String stPath,
			RuntimeException exReason)
	{
		// Delegates to the private constructor first, so a null path is rejected before the reason
		// is checked.
		this(stPath);

		if (exReason == null)
			throw new NullPointerException("exReason");

		this.reasonException = exReason;
	}

	/**
	 * Private so that every instance also gets a reason through a public constructor.
	 */
	private GeneratedAssemblyLoadingFailedException(String stPath)
	{
		super();

		if (stPath == null)
			throw new NullPointerException("stPath");

		this.assemblyPath = stPath;
	}

	/**
	 * Get the reason for the exceptions.
	 */
	public final String getReason()
	{
		// Falls back to the exception message, which may itself be null.
		if (this.reason != null)
			return this.reason;
		else
			return this.reasonException.getMessage();
	}

	/**
	 * Get the inner Exception.
	 */
	public final RuntimeException getReasonException()
	{
		// Null when the instance was built from a string reason.
		return this.reasonException;
	}

	/**
	 * Get the Path of the generated Assembly.
	 */
	public final String getAssemblyPath()
	{
		return this.assemblyPath;
	}

	/**
	 * Gets a message that describes the current exception.
	 */
	@Override
	public String getMessage()
	{
		// format is inherited from VisuException; the path and the reason fill the two
		// placeholders.
		return format(assemblyPath, getReason());
	}

	private String reason;

	private RuntimeException reasonException;

	private String assemblyPath;
}
