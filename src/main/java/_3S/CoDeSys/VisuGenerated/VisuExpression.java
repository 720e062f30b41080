package _3S.CoDeSys.VisuGenerated;

/**
 * Marker interface for expressions.
 */
public interface VisuExpression
{

}
