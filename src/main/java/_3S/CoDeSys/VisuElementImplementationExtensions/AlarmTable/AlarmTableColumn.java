package _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable;

/**
 * Stores the interpretation of the columns so that they can be identified
 * with logic names.
 */
public enum AlarmTableColumn
{
	/**
	 * The index equals the declaration order, so reordering or inserting constants changes every
	 * stored index.
	 */
	Undefined,
	TimestampLast,
	TimestampActive,
	TimestampInactive,
	TimestampAcknowledge,
	ToAcknowledge,
	TriggerValue;
	
	public int toIndex(){ return this.ordinal(); }
	
	public static AlarmTableColumn fromIndex(int index)
	{
		// Throws ArrayIndexOutOfBoundsException for an index below 0 or at least 7.
		return values()[index];
	}
}
