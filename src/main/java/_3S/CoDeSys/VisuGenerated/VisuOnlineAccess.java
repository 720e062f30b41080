package _3S.CoDeSys.VisuGenerated;

import app.text.Holder;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.visualization.ElementHandle;
import _3S.CoDeSys.visualization.DialogMode;
import _3S.CoDeSys.expressions.ExpressionSource;
import app.core.ComponentId;

/**
 * Online access to the variables of a visualization.
 */
public interface VisuOnlineAccess extends VisuEntries
{

    /**
     * Online variable access for a visualization; also exposes its generated entries through
     * VisuEntries.
     */
    void reset();

    void close();

    int getCount();

    VisuExpression convert(ElementHandle type, ElementHandle data, VisuExpression expr);

    void loadEntries(GeneratedVisuInfo entries[]);

    void init(IVisuMessageManager iVisuMessageManager,
                     IVisualizationData data);

    /**
     * Loads the given entries and initializes with the message manager and visualization data in
     * one call.
     */
    void initWithEntries(GeneratedVisuInfo entries[], IVisuMessageManager iVisuMessageManager,
                     IVisualizationData data);

    void register(String expression);

    void start(ElementHandle signature, int value, ComponentId type, DialogMode operation);

    /**
     * Resolves an expression for online access; the variable kind found is returned through
     * onlineVariable.
     */
    ExpressionSource readExpression(ExpressionSource expressionSource, int valueName, ComponentId size, ElementHandle targetArg, Holder<VariableKind> onlineVariable, IGlobalContext globalCtx);

    void setVariable(String expression, Object value, IGlobalContext globalCtx);

    boolean hasVariable(String expression);

    IVisuOnlineVariable getOnlineVariable(ExpressionSource expression);

    /**
     * postProcessMode carries a flag back to the caller alongside the resolved expression.
     */
    ExpressionSource resolveExpression(ExpressionSource expression, Holder<Boolean> postProcessMode);
}
