/*
 * Builds online expressions through one expression-creator service, fetched from the
 * ComponentRegistry by name on first use and kept for later calls. create and createOrThrow both
 * end in createWithOptions, which always passes ComponentId.EMPTY as the component; create leaves
 * out the resolver, and createOrThrow also fixes the result type to IecType.Any and turns a
 * reported ExpressionException into a thrown one.
 */
package _3S.CoDeSys.VisuGenerated.Locators;

import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.expressions.ExpressionException;
import _3S.CoDeSys.expressions.ExpressionResolver;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.ExtendedExpressionCreator;
import _3S.CoDeSys.expressions.OnlineExpression;
import app.text.Holder;
import app.core.ComponentId;

/**
 * Creates expression objects from component GUIDs and vtypes (interface I).
 */
public final class AssignmentFactory {

    private static ExtendedExpressionCreator service;

    private static ExtendedExpressionCreator getService() {
        // Locking the class keeps concurrent first callers from looking the service up twice; a
        // null result is not kept, so the lookup repeats next time.
        synchronized (AssignmentFactory.class) {
            if (null == service) {
                service = (ExtendedExpressionCreator) ComponentRegistry.getInstance()
                        .getSystemInstance("_3S.CoDeSys.C.I");
            }
            return service;
        }
    }

    public static OnlineExpression create(ExpressionSource source, IecType resultType,
                                          Holder<ExpressionException> exceptionHolder) {
        return createWithOptions(source, resultType, null, exceptionHolder);
    }

    public static OnlineExpression createWithOptions(ExpressionSource source, IecType resultType,
                                                     ExpressionResolver sink,
                                                     Holder<ExpressionException> exceptionHolder) {
        return getService().createExpressionFrom(
                ComponentId.EMPTY, source, resultType, sink, exceptionHolder);
    }

    public static OnlineExpression createOrThrow(ExpressionSource source) {
        Holder<ExpressionException> exceptionHolder =
                new Holder<ExpressionException>(null);
        OnlineExpression expression =
                createWithOptions(source, IecType.Any, null, exceptionHolder);
        ExpressionException exception = exceptionHolder.value;
        // An empty holder means success; otherwise the expression is dropped and the exception
        // thrown, which compiles without a throws clause only because ExpressionException is
        // unchecked.
        if (null == exception) {
            return expression;
        }
        throw exception;
    }

    private AssignmentFactory() {
    }
}
