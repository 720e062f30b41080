/*
 * ParameterException subtype that only forwards the parameter name to the base constructor, so a
 * null name throws NullPointerException.
 */
package _3S.CoDeSys.VisuGenerated;

public class MissingNamedParameterException extends ParameterException {
  public MissingNamedParameterException(String p_stParameter) {
    super(p_stParameter);
  }
}
