/*
 * Exception carrying a parameter name. Its message is built by passing that name to the inherited
 * format method.
 */
package _3S.CoDeSys.VisuGenerated;

public class ParameterException extends VisuException {
  private String parameterName;
  
  public ParameterException(String p_stParameter) {
    // Null is rejected here, so neither getParameterName nor getMessage ever sees a null name.
    if (p_stParameter == null)
      throw new NullPointerException("stParameter");
    this.parameterName = p_stParameter;
  }
  
  public final String getParameterName() {
    return this.parameterName;
  }
  
  @Override
  public String getMessage() {
  	return this.format(this.parameterName);
  }
}
