/*
 * VisuException that stores a text value, which may be null, and returns it unchanged from
 * getValue.
 */
package _3S.CoDeSys.VisuGenerated;

public class TextException extends VisuException {
  private String value;
  
  public TextException(String p_stText) {
    this.value = p_stText;
  }
  
  public final String getValue() {
    return this.value;
  }
}
