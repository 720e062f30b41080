package _3S.CoDeSys.VisuGenerated;

/**
 * Holds the Date and Time Values.
 */
public interface ISysTimeDate  
{
	/**
	 * wYear : UINT; Year of day.
	 * @param value
	 */
	public abstract void Set_wyear(int value);


	/**
	 * wMonth : UINT; Month of day. 1 is January, 12 is December.
	 * @param value
	 */
	public abstract void Set_wmonth(int value);	
		

	/**
	 *wDay : UINT; Day of month. Numeration from 1 to 31 (depends on month).
	 * @param value
	 */
	public abstract void Set_wday(int value);

	/**
	 *wHour : UINT; Hour of day. From 0 to 23.
	 * @param value
	 */
	public abstract void Set_whour(int value);

	/**
	 * wMinute : UINT; Minute of hour. From 0 to 59.
	 * @param value
	 */
	public abstract void Set_wminute(int value);

	/**
     * wSecond : UINT; Second of minute. From 0 to 59.
	 * @param value
	 */
	public abstract void Set_wsecond(int value);

	/**
     * wMilliseconds : UINT; Milliseconds of second.
	 * @param value
	 */
	public abstract void Set_wmilliseconds(int value);
		
}
