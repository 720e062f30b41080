package _3S.CoDeSys.expressions;

/**
 * This class is used to communicate errors that occur
 * while an expression is parsed or resolved to a node.
 */
public final class ExpressionException extends RuntimeException 
{
	private String code;
	/**
	 * Overwritten by both constructors; the first sets Default.
	 */
	private ExpressionErrorCode errorType = ExpressionErrorCode.fromValue( 0 );
	
	/**
	 * Constructor (initializes all members).
	 * 
	 * @param code The error code.
	 * @param description The description of the error.
	 */
	public ExpressionException(final String code, final String description)
	{
		super(description);
		this.code = code;
		errorType = ExpressionErrorCode.Default;
	}
	
	/**
	 * Constructor (initializes all parameters).
	 * 
	 * @param code The error code.
	 * @param description The description of the error.
	 * @param errorType The error type.
	 */
	public ExpressionException(final String code, final String description, final ExpressionErrorCode errorType)
	{
		super(description);
		this.code = code;
		this.errorType = errorType;
	}
	
	/**
	 * Retrieves the code.
	 * 
	 * @return Error code.
	 */
	public String getCode()
	{
		return this.code;
	}
	
	public ExpressionErrorCode getErrorType()
	{
		return this.errorType;
	}
}
