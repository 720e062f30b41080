/*
 * Declares an expression that also exposes an array of generated visu info entries.
 */
package _3S.CoDeSys.VisuGenerated;

public interface VisuEntries extends VisuExpression{
    GeneratedVisuInfo[] getEntries();
}
