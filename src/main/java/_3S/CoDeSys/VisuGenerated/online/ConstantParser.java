package _3S.CoDeSys.VisuGenerated.online;

import app.text.Holder;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.ValueVisitor;
import _3S.CoDeSys.VisuGenerated.VisuHelpers;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceFactory;

/**
 * Helper class to parse a constant expression in IEC notation.
 */
public final class ConstantParser
{
    /**
     * Try to parse and evaluate the string in value. Precondition: must be ST literal!
     * @param stLiteral String interpreted as ST Literal.
     * @param pResult Reference to store the evaluation result.
     * @return Whether the literal could be evaluated.
     */
    public static boolean evaluate(String stLiteral, Holder<Object> pResult)
    {
        // The detected type is written back into a local that is not returned, so only the value
        // and success flag reach the caller.
        IecType expectedType = IecType.Any;
        Holder<IecType> actualType = new Holder<IecType>(expectedType);
        boolean rslt = evaluateTyped(stLiteral, pResult, actualType);
        expectedType = actualType.value;
        return rslt;
    }

    /**
     * Evaluate a value from a literal string, with optional return of type.
     * Precondition: must be ST literal!
     * @param stLiteral String interpreted as ST Literal.
     * @param pResult Reference to store the evaluation result.
     * @param pActualType Reference to store the evaluated type.
     * @return Whether the literal could be evaluated.
     */
    public static boolean evaluateTyped(String stLiteral, Holder<Object> pResult, Holder<IecType> pActualType)
    {
        pResult.value = null;
        pActualType.value = IecType.Any;
        boolean rtn = false;
        // A cheap syntax pre-check: only text that looks like an integer, string, typed literal,
        // float or boolean is handed to the visitor.
        if (isInteger(stLiteral) || isString(stLiteral) || isQualifiedName(stLiteral) || isFloat(stLiteral) || isBoolean(stLiteral))
        {
            try
            {
                // try a general parsing
                evaluator.visit(stLiteral, pResult, pActualType);
                rtn = (null != pResult.value);
                // When the visitor yields a value but no type, the type is derived from the value
                // with the smallest fitting size, e.g. 100 becomes SINT.
                if (rtn && (pActualType.value == IecType.None || pActualType.value == IecType.Any))
                {
                    // create a constant and get the right type
                    ConstantVariable variable = new ConstantVariable(pResult.value,true);
                    if(variable.getDataType() != null)
                        pActualType.value = variable.getDataType().getIecType();
                }
            }
            catch (Exception ex)
            {
                // Any failure of the visitor counts as "not evaluable" rather than propagating.
                rtn = false;
            }
        }
        return rtn;
    }

    /**
     * Evaluates whether the string is a valid syntax for an Bool literal.
     * @param value String to be checked.
     * @return value - Result whether the string is a valid syntax for an Bool literal.
     * 
     */
    private static boolean isBoolean(String value)
    {
         String formatedValue = value.toLowerCase();
         return formatedValue.equals("true") || formatedValue.equals("false");
    }

    /**
     * Evaluates whether the string is a valid syntax for an integer literal.
     * @param value String to be checked.
     * @return bResult - Result whether the string is a valid syntax for an integer literal.
     */
    private static boolean isInteger(String value)
    {
        long dummy = 0;
        Holder<Long> tempRef_dummy = new Holder<Long>(dummy);
        boolean bResult = VisuHelpers.tryParseLong(value, tempRef_dummy);
        dummy = tempRef_dummy.value;
        return bResult;
    }

    /**
     * Evaluates whether the string is a valid syntax for a float literal.
     * @param value String to be checked.
     * @return bResult - Result whether the string is a valid syntax for a float literal.
     */
    private static boolean isFloat(String value)
    {
        double dummy = 0.0;
        Holder<Double> tempRef_dummy = new Holder<Double>(dummy);
        boolean bResult = VisuHelpers.tryParseDouble(value, tempRef_dummy);
        dummy = tempRef_dummy.value;
        return bResult;
    }

    /**
     * Evaluates whether the string is a valid syntax for a (WS)String literal.
     * @param value String to be checked.
     * @return - Result whether the string is a valid syntax for a (W)String literal.
     */
    private static boolean isString(String value)
    {
        // Only the opening quote is checked; an unterminated string still passes to the visitor.
        return value.startsWith("'") || value.startsWith("\"");
    }

    /**
     * Evaluates whether the string is a valid syntax for a qualified name.
     * @param value String to be checked.
     * @return - Result whether the string is a valid syntax for a qualified name.
     */
    private static boolean isQualifiedName(String value)
    {
        // A "#" after the first character marks a typed literal such as INT#5; a leading "#" does
        // not count.
        return value.indexOf("#") > 0;
    }

    /**
     * visitor for IEC constants
     */
    private static ValueVisitor evaluator = ServiceFactory.getValueVisitor();

    /**
     * Prevents a default instance of the {@code ConstantParser} class from being created.
     */
    private ConstantParser()
    {}
}
