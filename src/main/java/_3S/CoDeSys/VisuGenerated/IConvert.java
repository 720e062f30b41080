/*
 * Declares conversions of an arbitrary object into each Java primitive type except char, one
 * method per type.
 */
package _3S.CoDeSys.VisuGenerated;

public interface IConvert
{
  public byte     ToByte(Object values); 
  public short    ToShort(Object values); 
  public int      ToInt(Object values); 
  public long 	  ToLong(Object values); 
  public boolean  ToBoolean(Object values); 
  public float    ToFloat(Object values); 
  public double   ToDouble(Object values); 
}
