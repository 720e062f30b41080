/*
 * ParameterException subtype that only forwards the parameter name to the base constructor, so a
 * null name throws NullPointerException.
 */
package _3S.CoDeSys.VisuGenerated;

public class NamedParameterNullException extends ParameterException {
  public NamedParameterNullException(String p_stParameter) {
    super(p_stParameter);
  }
}
