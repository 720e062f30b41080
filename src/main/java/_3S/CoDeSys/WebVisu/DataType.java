/*
 * Names the value types a variable can hold, with Undefined for anything else.
 */
package _3S.CoDeSys.WebVisu;

public enum DataType
{
	Boolean,
	Byte,
	Short,
	Int,
	Long,
	String,
	Float,
	Double,
	Undefined
}
