package _3S.CoDeSys.visualization;

/**
 * Typed setters added to those of ValueSink.
 */
public interface ValueSetter extends ValueSink
{

  void setShort(short value);

  void setBooleanFlag(boolean value);
  
  void setBoolean (boolean value);

  void setInt(int value);
  
  void setIntValue (int value);
  
}
