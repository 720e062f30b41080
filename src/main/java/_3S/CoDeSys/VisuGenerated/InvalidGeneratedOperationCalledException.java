/*
 * Exception that keeps the name of the generated method that was invalidly called and builds its
 * message from that name.
 */
package _3S.CoDeSys.VisuGenerated;

public class InvalidGeneratedOperationCalledException extends VisuException
{
	private String methodName;

	
	public InvalidGeneratedOperationCalledException( String stMethod )
	{
		// A null name is rejected at once, so getMethod and getMessage never work with null.
		if( stMethod == null )
		{
			throw new NullPointerException( "stMethod" );
		}
		
		methodName = stMethod;
	}

	
	public final String getMethod()
	{
		return methodName;
	}


	@Override
	public String getMessage()
	{
		return format( methodName );
	}
	
	
	
}
