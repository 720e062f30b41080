package _3S.CoDeSys.VisuGenerated;

/**
 * A value with a size and text; withValue returns an ExpressionValue for the new value.
 */
public interface ExpressionValue {
  Object getValue();
  
  long getSize();
  
  void setSize(long value);
  
  String getText();
  
  ExpressionValue withValue(Object p_Element);
}
