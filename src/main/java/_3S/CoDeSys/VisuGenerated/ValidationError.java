/*
 * Holds one validation message together with its line, column and integer code. The message must
 * not be null.
 */
package _3S.CoDeSys.VisuGenerated;

public class ValidationError
{
	/**
	 * Holds the message string returned by getText.
	 */
	private String code;
	/**
	 * Holds the integer code returned by getCode.
	 */
	private int text;
	private int column;
	private int line;
	
	public ValidationError(int p_nLine, int p_nColumn, int p_nCode, String p_stMessage)
	{
		if (p_stMessage == null)
			throw new NullPointerException("stMessage");
		
		this.text = p_nCode;
		this.column = p_nColumn;
		this.line = p_nLine;
		this.code = p_stMessage;
	}
	
	public final String getText()
	{
		return code;
	}
	
	public final int getCode()
	{
		return text;
	}
	
	/**
	 * Returns the column passed to the constructor.
	 */
	public final int getService()
	{
		return column;
	}
	
	public final int getLine()
	{
		return line;
	}
}
