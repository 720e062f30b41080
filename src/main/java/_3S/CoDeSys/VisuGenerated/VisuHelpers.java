/*
 * Static helpers for generated visualization code: number parsing into holders, string-to-wrapper
 * conversion, a hard assertion and expression handling. tryGetExpression and tryEvaluate report
 * success as a boolean and deliver results through Holder arguments, so callers check the return
 * value before reading the holders. reportError turns an ExpressionException into a message for an
 * IVisuMessageManager and adds extra text for two error codes.
 */
package _3S.CoDeSys.VisuGenerated;

import app.text.Holder;
import _3S.CoDeSys.core.types.ArrayTypeSource;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.DataTypeSource;
import _3S.CoDeSys.core.types.FunctionTypeSource;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.SizedValueType;
import _3S.CoDeSys.core.types.VariableTypeSource;
import _3S.CoDeSys.expressions.ExpressionErrorCode;
import _3S.CoDeSys.expressions.ExpressionException;
import _3S.CoDeSys.expressions.ExpressionResolver;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.VisuGenerated.Locators.AssignmentFactory;

public final class VisuHelpers {

    /**
     * A null text throws NullPointerException; a null other gives false.
     */
    public static boolean equalsNoCase(String text, String other) {
        return text.equalsIgnoreCase(other);
    }

    /**
     * Parses the value's string form, so Integer 5 becomes "5" and then 5.0; non-numeric text
     * throws NumberFormatException.
     */
    public static double toDouble(Object value) {
        String text = value.toString();
        return Double.parseDouble(text);
    }

    /**
     * On failure the holder keeps its previous value, so read it only after a true result; a null
     * text throws NullPointerException, which is not caught here.
     */
    public static boolean tryParseDouble(String text, Holder<Double> out) {
        boolean isValid = true;
        try {
            out.value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * For example "12" stores 12 and returns true, while "1.5" returns false and leaves the holder
     * unchanged.
     */
    public static boolean tryParseLong(String text, Holder<Long> out) {
        boolean isValid = true;
        try {
            out.value = Long.parseLong(text);
        } catch (NumberFormatException e) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Throws whether or not JVM assertions are enabled, because it does not use the assert
     * statement.
     */
    public static void assertCondition(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }

    /**
     * Only String inputs are converted, for example ("42", Integer.class) gives Integer 42; other
     * inputs, and target classes outside these seven, come back unchanged. Malformed numbers throw
     * NumberFormatException, while Boolean.valueOf gives false for any text other than "true" in
     * any case.
     */
    public static Object convertTo(Object constantValue, Class targetType) {
        Object newVal = constantValue;
        if (constantValue instanceof String) {
            String strConst = (String)constantValue;
            if (targetType.equals(Integer.class)) {
                newVal = Integer.valueOf(strConst);
            } else if (targetType.equals(Long.class)) {
                 newVal = Long.valueOf(strConst);
            } else if (targetType.equals(Short.class)) {
                 newVal = Short.valueOf(strConst);
            } else if (targetType.equals(Byte.class)) {
                newVal = Byte.valueOf(strConst);
            } else if (targetType.equals(Boolean.class)) {
                newVal = Boolean.valueOf(strConst);
            } else if (targetType.equals(Float.class)) {
                newVal = Float.valueOf(strConst);
            } else if (targetType.equals(Double.class)) {
                newVal = Double.valueOf(strConst);
            }
        }

        return newVal;
    }

    public static boolean tryGetExpression(ExpressionSource expressionSource, Holder<DataTypeSource> typeSource) {
        boolean succeeded = false;
        // The holder gets the expression even when the method returns false, so a caller may see a
        // non-null value after a failed call.
        typeSource.value = expressionSource.getExpression();
        if (null != typeSource.value) {
            // Succeeds only for these four source kinds; any other non-null type counts as a
            // failure.
            succeeded = typeSource.value instanceof FunctionTypeSource ||
                        typeSource.value instanceof ArrayTypeSource ||
                        typeSource.value instanceof VariableTypeSource ||
                        typeSource.value instanceof SizedValueType;
        }
        return succeeded;
    }

    /**
     * CallNotSupported adds the target-only note; InvalidIndexAccess adds the index note and then
     * the target-only note; any other code logs msg alone. The length is passed through unchanged.
     */
    public static void reportError(ExpressionException ex, IVisuMessageManager messageManager, String msg, long length) {
        if (ex.getErrorType() == ExpressionErrorCode.CallNotSupported) {
            messageManager.AddError(msg + " " + VisuMessages.targetOnlyFeatureMessage(), length);
        } else if (ex.getErrorType() == ExpressionErrorCode.InvalidIndexAccess) {
            messageManager.AddError(msg + " " + VisuMessages.invalidIndexAccessMessage() + " " + VisuMessages.targetOnlyFeatureMessage(), length);
        } else {
            messageManager.AddError(msg, length);
        }
    }

    /**
     * Both holders are written only on a true result, and only when the built expression has a
     * data type.
     */
    public static boolean tryEvaluate(ExpressionSource exprArgs, ExpressionResolver target, Holder<DataType> type, Holder<IecType> context) {
        if (null == exprArgs) {
            throw new NullPointerException("exprArgs");
        }

        // ---- try get the target expression
        Holder errData = new Holder<>(null);
        // The factory reports failure through errData rather than by throwing, so the null check
        // below decides whether expr can be used.
        OnlineExpression expr = AssignmentFactory.createWithOptions(exprArgs, IecType.Any, target, errData);
        if (null == (ExpressionException)errData.value) {
            // With no error reported, the factory is expected to have returned an expression.
            DebugUtil.assertCondition(expr != null, "No online expression returned");

            // a valid expression yields its data type and type class
            if (null != expr.getExpression() && null != expr.getExpression().getDataType()) {
                context.value = expr.getTypeClass();
                type.value = expr.getExpression().getDataType();
                return true;
            }
        }
        return false;
    }
}
