/*
 * EmitException that also records the file, member, line and column where it arose. These come
 * either from a SourceLocation or as separate arguments. Every constructor overwrites the defaults
 * of null and 0.
 */
package app.protocol;

public class LocatedException extends EmitException
{
	private String file = null;
	
	private String member = null;
	
	private int line = 0;
	
	private int column = 0;
	
	/**
	 * Reads all four values from location once, here. So location must be non-null, and later
	 * changes to it are not reflected.
	 */
	public LocatedException(String msg, SourceLocation location)
	{
		super(msg);
		
		this.file = location.getFile();
		this.member = location.getMember();
		this.line = location.getLine();
		this.column = location.getColumn();
	}
	
	public LocatedException(String msg, SourceLocation location, Exception cause)
	{
		super(msg, cause);
		
		this.file = location.getFile();
		this.member = location.getMember();
		this.line = location.getLine();
		this.column = location.getColumn();
	}
	
	/**
	 * For callers without a SourceLocation. The values are stored as given, with no range check on
	 * line or column.
	 */
	public LocatedException(String msg, String file, String member, int line, int column)
	{
		super(msg);
		
		this.file = file;
		this.member = member;
		this.line = line;
		this.column = column;
	}
	
	public LocatedException(String msg, String file, String member, int line, int column, Exception cause)
	{
		super(msg, cause);
		
		this.file = file;
		this.member = member;
		this.line = line;
		this.column = column;
	}	

	public String getFile() 
	{
		return file;
	}

	public int getColumn() 
	{
		return column;
	}

	public int getLine() 
	{
		return line;
	}

	public String getMember() 
	{
		return member;
	}
}
