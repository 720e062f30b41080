package _3S.CoDeSys.VisuGenerated;

/**
 * A value with an id and text; withValue returns an ExpressionValue for the new value.
 */
public interface ExpressionValue {
  Object getValue();
  
  long getId();
  
  void setId(long value);
  
  String getText();
  
  ExpressionValue withValue(Object p_Element);
}
