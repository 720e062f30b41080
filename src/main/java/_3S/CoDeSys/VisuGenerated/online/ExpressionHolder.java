package _3S.CoDeSys.VisuGenerated.online;

import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.DataTypeSource;

/**
 * Data type source described by a textual expression.
 *
 */
public class ExpressionHolder implements DataTypeSource
{
    /**
     * Initializes a new instance of the ExpressionHolder class
     * @param type Type of the elementary type.
     * @param stExpression Textual description of the structured variable.
     */
    public ExpressionHolder(DataType type, String stExpression)
    {
        // Only the expression text is required; the type may be null and is then returned as is.
        if (stExpression == null)
        {
            throw new NullPointerException("stExpression");
        }
        this.type = type;
        this.expression = stExpression;
    }

    /**
     * Obtain the textual description in IEC notation.
     * @return Textual representation of the expression.
     */
    @Override
    public String toString()
    {
        return expression;
    }

    /**
     * Obtain the data type of the expression.
     * @return The type of the described data.
     */
    @Override
    final public DataType getDataType()
    {
        return type;
    }

    private DataType type;
    private String expression;
}
