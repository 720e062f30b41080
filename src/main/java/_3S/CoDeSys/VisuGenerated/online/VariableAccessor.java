package _3S.CoDeSys.VisuGenerated.online;

import app.core.ComponentId;
import app.core.Disposable;
import app.text.Holder;
import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.expressions.ExpressionException;
import _3S.CoDeSys.expressions.ExpressionResolver;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.VisuGenerated.InterfaceVariableMap;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuHelpers;
import _3S.CoDeSys.VisuGenerated.VisuMessages;
import _3S.CoDeSys.VisuGenerated.runtime.VisuContext;
import _3S.CoDeSys.VisuGenerated.Locators.AssignmentFactory;

/**
 * 
 * Class representing a variable with cache capabilities.
 * 
 */
public final class VariableAccessor implements Disposable
{
    /**
     * Creates an accessor for another variable, using the settings of this accessor.
     * @param stVariableName Name of the variable.
     * @return The new accessor.
     */
    public VariableAccessor forName(String stVariableName){
        VariableAccessor accessor = new VariableAccessor();

        ExpressionSource expr = context.getSource().createSource(stVariableName);

        accessor.initialize(accessMode, expr, visualisation, messageManager, context, timestamp, valueType, false);

        return accessor;
    }

    /**
     * Initializes a new instance of the {@code VariableAccessor} class, referencing a control or style variable.
     * @param accessType Description of the control/style property.
     * @param stVariableName Name of the referenced control-/style-variable.
     * @param visualisation Reference to the owning visualisation.
     * @param messageManager Event/error reporting.
     * @param vContext Field driver.
     * @param timestamp Timestamp used for error reports.
     * @param requiredType Type of the variable.
     * @param suppressReport Signal whether errors of the variable shall not be reported.
     */
    public VariableAccessor(ComponentId accessType, String stVariableName, IVisualisationIEC visualisation, IVisuMessageManager messageManager, VisuContext vContext, long timestamp, IecType requiredType, boolean suppressReport){
        ExpressionSource expr = vContext.getSource().createSource(stVariableName);
        initialize(accessType, expr,  visualisation, messageManager, vContext,  timestamp, requiredType, suppressReport);
    }

    /**
     * Prevents a default instance of the {@code VariableAccessor} class from being created.
     */
    private VariableAccessor(){} 

    /**
     * Stores the settings and creates the online expression for the given source.
     * @param accessType Description of the control/style.
     * @param source Expression of the referenced control-/style-variable.
     * @param visualisation Reference to the owning visualisation element.
     * @param messageManager Event/error reporting.
     * @param vContext Field driver.
     * @param timestamp Timestamp used for error reports.
     * @param requiredType Type of the variable.
     * @param suppressReport Signal whether errors of the variable shall not be reported.
     */
    private void initialize(ComponentId accessType, ExpressionSource source, IVisualisationIEC visualisation, IVisuMessageManager messageManager, VisuContext vContext, long timestamp, IecType requiredType, boolean suppressReport)
    {
        this.accessMode = accessType;
        this.visualisation = visualisation;
        this.messageManager = messageManager;
        this.timestamp = timestamp;
        this.valueType = requiredType;
        this.context = vContext;
        if (null != visualisation && visualisation instanceof _3S.CoDeSys.VisuGenerated.VisuContext)
        {
            _3S.CoDeSys.VisuGenerated.VisuContext visualisationData = (_3S.CoDeSys.VisuGenerated.VisuContext)visualisation;
            source = visualisationData.wrapExpression(source);
        }

        ExpressionResolver resolver = (ExpressionResolver)(visualisation instanceof ExpressionResolver ? visualisation : null);

        Holder<ExpressionException> exception = new Holder<ExpressionException>(null);
        expression = AssignmentFactory.createWithOptions(source, requiredType, resolver, exception);

        if (null != exception.value && !suppressReport) 
        {
            this.error = exception.value;

            String errorMessage = null;
            InterfaceVariableMap map = new InterfaceVariableMap(source.getText(), visualisation instanceof _3S.CoDeSys.VisuGenerated.VisuContext ? (_3S.CoDeSys.VisuGenerated.VisuContext)visualisation : null);

            Holder<String> result = new Holder<String>(errorMessage);
            boolean bOK = map.clearStringResult(result);
            errorMessage = result.value;

            if (!bOK) 
            {
                errorMessage = exception.value.getMessage();
            }
            String fullError = String.format(VisuMessages.invalidExpressionDetailMessage(), source.getText(), errorMessage);

            VisuHelpers.reportError(exception.value, messageManager, fullError, timestamp);
        }
        if (null != expression) {
            OnlineDataFactory.attachExpression(expression, vContext);
        }

    }

    /**
     * Initializes a new instance of the {@code VariableAccessor} class, referencing a control or style variable.
     * @param expressionOrName Expression or name of the control-/style-variable.
     * @param vContext Field driver.
     */
    public VariableAccessor(Object expressionOrName, VisuContext vContext)
    {
        ExpressionSource source = (ExpressionSource)(expressionOrName instanceof ExpressionSource ? expressionOrName : null);

        if (null == source)
        {
            String name = expressionOrName.toString();
            source = vContext.getSource().createSource(name);
        }
        this.context = vContext;
        this.expression = AssignmentFactory.createOrThrow(source);
    }

    //#region Properties

    /**
     * Gets the current value of the variable.
     * @return Value of the variable.
     */
    public Object getValue()
    {
        if (null != expression)
        {
            return expression.getValue();
        }
        return null;
    }

    
    /**
     * Return the current state of the variable.
     * @return Description of the current state.
     */
    public ResultCode getState()
    {
        if (this.error != null)
        {
            return ResultCode.InvalidVarRef;
        }
        if (null != expression)
        {
            return expression.getState();
        }
        return ResultCode.Void;
    }

    /**
     * Gets the error that occurred while creating the expression.
     */
    public RuntimeException getError()
    {
        return this.error;
    }

    //#endregion

    
    /**
     * Deactivate the expression.
     */
    public void release(){
        if (null != expression){
            expression.deactivate();
        }
    }

        
    /**
     * Activate the expression.
     * @return Always true.
     */
    public boolean activate()
    {
        boolean retval = true;
        if (null != expression){
            expression.activate();
        }
        return retval;
    }

    
    @Override
    public void Dispose()
    {
        if (null != expression)
        {
            expression.release();
        }
    }

    //#region Fields

    private ComponentId accessMode = new ComponentId();

    private IVisuMessageManager messageManager;

    private IecType valueType = IecType.Any;

    private IVisualisationIEC visualisation;

    private long timestamp;

    private OnlineExpression expression = null;

    private RuntimeException error;

    private VisuContext context = null;

    //#endregion
}
