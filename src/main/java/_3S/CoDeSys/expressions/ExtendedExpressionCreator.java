/*
 * Adds creation of online expressions from an already built ExpressionSource, with an
 * ExpressionResolver for lookups and a holder for parse errors; one overload also takes a
 * description.
 */
package _3S.CoDeSys.expressions;

import _3S.CoDeSys.core.types.IecType;
import app.text.Holder;
import app.core.ComponentId;

public interface ExtendedExpressionCreator extends ExpressionCreator {

	OnlineExpression createExpressionFrom(ComponentId context,
			ExpressionSource expr, IecType result, ExpressionResolver lookAt,
			Holder<ExpressionException> error);

	OnlineExpression createExpressionFrom(ComponentId context,
			String description, ExpressionSource expr, IecType result,
			ExpressionResolver lookAt, Holder<ExpressionException> error);

}
