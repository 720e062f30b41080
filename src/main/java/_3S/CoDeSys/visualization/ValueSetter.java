package _3S.CoDeSys.visualization;

/**
 * Typed setters added to the value of LongSource.
 */
public interface ValueSetter extends LongSource
{

  void setShort(short value);

  void setBooleanFlag(boolean value);
  
  void setFlag (boolean value);

  void setInt(int value);
  
  void setLevel (int value);
  
}
