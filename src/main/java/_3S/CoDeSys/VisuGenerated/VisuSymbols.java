package _3S.CoDeSys.VisuGenerated;

/**
 * Symbol tables of a visualization: referenced values and activatable declarations.
 */
public interface VisuSymbols {

    /**
     * Gets the expression values referenced by this visualization.
     *
     * @return the referenced expression values
     */
    ExpressionValue[] getVariables();

    /**
     * Gets the activatable expressions of this visualization.
     *
     * @return declarations
     */
    ActivatableExpression[] getDeclarations();
}
