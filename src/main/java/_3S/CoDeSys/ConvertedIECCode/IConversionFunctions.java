package _3S.CoDeSys.ConvertedIECCode;

/**
 * Each to/from pair converts between the long representation and a string for one IEC time type.
 */
public interface IConversionFunctions
{
	/*
	 * Conversion methods for DATE, TIME, DT and TOD.
	 */

	String toDate(long value);

	String toTime(long value);

	String toDateAndTime(long value);

	String toTimeOfDay(long value);

	long fromDate(String value);

	long fromTime(String value);

	long fromDateAndTime(String value);

	long fromTimeOfDay(String value);
}
