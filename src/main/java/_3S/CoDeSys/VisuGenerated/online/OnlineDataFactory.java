package _3S.CoDeSys.VisuGenerated.online;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.VisuGenerated.runtime.VisuContext;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceAccess;

/**
 * Creates online data items and registers them with the visualisation context.
 */
public final class OnlineDataFactory
{
    /**
     * Create online data.
     * @param expression Description of the online item.
     * @param visuContext Visualisation context.
     * @return the created online data
     */
    public static Watch createOnlineData(ExpressionSource expression, VisuContext visuContext)
    {
        // The expression is not checked here; a null expression reaches the resolver unchecked.
        if (visuContext == null)
        {
            throw new NullPointerException("visualizationData");
        }

        Watch data = ServiceAccess.resolve(expression);
        
        // A watch whose monitoring is suspended is left alone; any other state is started before
        // being registered as output.
        if (data.getState() != ResultCode.MonitoringSuspended)
        {
            data.start();
        }
        visuContext.addOutputObject(data);
        return data;
    }

    /**
     * Deactivates the expression unless its monitoring is already suspended and registers it with the context.
     * @param expression Online expression to register.
     * @param visuContext Visualisation context.
     */
    public static void attachExpression(OnlineExpression expression, VisuContext visuContext)
    {
        if (expression == null)
        {
            throw new NullPointerException("expression");
        }
        if (visuContext == null)
        {
            throw new NullPointerException("visualizationData");
        }

        // The expression is deactivated before registration unless monitoring is already
        // suspended, so it starts out inactive.
        if (expression.getState() !=ResultCode.MonitoringSuspended)
        {
            expression.deactivate();
        }
        visuContext.addObject(expression);
    }
}
