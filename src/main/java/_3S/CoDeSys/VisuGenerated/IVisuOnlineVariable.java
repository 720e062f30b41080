package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Represents an online variable
 */
public interface IVisuOnlineVariable
{
	/**
	 * @return Returns true if the underlying service sends a good status
	 */
	public boolean IsGood(IGlobalContext context);
	
	/**
	 * @return returns the state of the underlying service.
	 */
	public ResultCode GetState(IGlobalContext context );
	
	/**
	 * @return Returns the value of the variable represented by a Object
	 */
	public Object GetValue(IGlobalContext context);
	
	/**
	 * @return Returns the value of the variable represented by a double
	 */
	public double GetValueAsDouble(IGlobalContext context);
	
	/**
	 * @return Returns the value of the variable represented by a String
	 */
	public String GetValueAsString(IGlobalContext context);
	
	/**
	 * Resumes the underlying service.
	 */
	public boolean Resume(IGlobalContext context);
	
	/**
	 * Release the associated object excluding the Variable.
	 */
	public void Release(IGlobalContext context);
	
	/**
	 * Suspends the underlying service.
	 */
	public void Suspend(IGlobalContext context);
	
	/**
	 * Writes the passed value in object
	 * @param value the value to be written
	 */
	public void WriteValue( Object value, IGlobalContext context);
	
	/**
	 * Writes the passed value in double.
	 * @param value the value to be written
	 */
	public void WriteValueAsDouble( double value, IGlobalContext context);
	
	/**
	 * Writes the passed value in String.
	 * @param value the value to be written
	 */
	public void WriteValueAsString( String value, IGlobalContext context);
	
	
	/**
	 * Returns the current assigned Checksum.
	 * Every Bit in the Byte returned is a seperate Checksum which is supported.
	 * Every bit with a value of one is a checksum which is used.
	 * If the result is 0 than no checksum can be used.
	 * @return Currently supported checksums.
	 */
	public long GetChecksum(IGlobalContext context);
	
	/**
	 * Marks all member of this class for deletion.
	 */
	public void Dispose();
}
