/*
 * Binds one expression text to live controller data for a visual element. The binding is resolved
 * lazily: the first GetState, Resume or GetChecksum call turns the text into either a Watch data
 * item in currentData or an OnlineExpression in currentExpression. Every reader checks currentData
 * before currentExpression. Writes are converted and queued on the OnlineManager as pending
 * writes. Release drops the binding and clears initialized, so the next resolving call starts
 * over; a resolution error is kept, and from then on GetState reports InvalidVarRef.
 */
package _3S.CoDeSys.VisuGenerated.online;

import app.core.ComponentId;
import app.core.Disposable;
import app.text.Holder;
import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.DataTypeSource;
import _3S.CoDeSys.core.types.ElementaryTypeSource;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.Kind;
import _3S.CoDeSys.core.types.ValueAccessor;
import _3S.CoDeSys.expressions.ExpressionException;
import _3S.CoDeSys.expressions.ExpressionResolver;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.DebugUtil;
import _3S.CoDeSys.VisuGenerated.ElementWithType;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuDialogHost;
import _3S.CoDeSys.VisuGenerated.VisuHelpers;
import _3S.CoDeSys.VisuGenerated.VisuMessages;
import _3S.CoDeSys.VisuGenerated.runtime.VisuContext;
import _3S.CoDeSys.VisuGenerated.Locators.AssignmentFactory;

/**
 * The class {@code OnlineVariable} represents an online variable.
 * 
 */
public final class OnlineVariable implements IVisuOnlineVariable,ElementWithType,Disposable
{
    /**
     * Create a new OnlineVariable
     * @param uId Type and uId of the observer.
     * @param expressionText Textual representation of the expression.
     * @param callingElement Calling visual element.
     * @param visualisation Access to visualisation environment.
     * @param timestamp Timestamp of the read/write operation.
     * @param visuContext Visualisation context.
     * @param linker External linker.
     * @param messageManager Event/error reporting.
     * @param readOnly Signals whether the item is monitored only (no write operations are allowed)
     */
    public OnlineVariable(ComponentId uId, ExpressionSource expressionText, IVisualElementIEC callingElement, IVisualisationIEC visualisation, long timestamp,
        VisuContext visuContext, OnlineManager linker, IVisuMessageManager messageManager, boolean readOnly){
        this.componentId = uId;
        this.expressionText = expressionText;
        this.timestamp = timestamp;
        this.element = callingElement;
        this.messageManager = messageManager;
        // Only a VisuContext is kept; any other non-null visualisation is reported as an
        // error and treated as absent.
        this.visualisation = (visualisation instanceof _3S.CoDeSys.VisuGenerated.VisuContext ? (_3S.CoDeSys.VisuGenerated.VisuContext)visualisation : null);
        this.visuContext = visuContext;
        // When a visualisation of another class is passed, messageManager must be non-null, since
        // the error is reported through it.
        if((null != visualisation) && (null == this.visualisation)){
            this.messageManager.AddError(VisuMessages.notVisualisationAccessMessage(), 0L);
        }
        this.pool = linker;
        this.readOnly = readOnly;
    }

    /**
    * Gets the current visualisation context.
    * @return Interface to the current visualisation context.
    */
    public VisuDialogHost getVisualisation(){
        return visualisation;
    }

    @Override
    public boolean IsGood(IGlobalContext globalData)
    {
        // IsGood goes through GetState and so also triggers resolution; it is true only for a Good
        // state.
        return (GetState(globalData) == ResultCode.Good);
    }

    @Override
    public ResultCode GetState(IGlobalContext globalData)
    {
        // Resolution runs before the checks below, so an error found in it shows up in this very
        // call.
        if(!initialized)
            resolve();

        // A stored resolution error outranks the state of any item that was created.
        if(error != null)
            return ResultCode.InvalidVarRef;

        if(null != currentData){
            return currentData.getState();
        }

        if(null != currentExpression){
            return currentExpression.getState();
        }

        // Void means resolution produced neither a data item nor an expression.
        return ResultCode.Void;
    }

    @Override
    public Object GetValue(IGlobalContext globalData)
    {
        // Unlike GetState, this does not resolve, so it returns null until a resolving call has
        // run.
        Object result = null;
        if(null != currentData){
            result = currentData.getValue();
        }else if(null != currentExpression){
            result = currentExpression.getValue();
        }
        return result;        
    }


    @Override
    public double GetValueAsDouble(IGlobalContext globalData)
    {
        // A null value reads as 0.0 and is not passed to the conversion.
        double result = 0.0;
        Object value = GetValue(globalData);
        if(null != value){
            result = VisuHelpers.toDouble(value);
        }
        return result;
    }

    @Override
    public String GetValueAsString(IGlobalContext globalData)
    {
        // A null value reads as an empty string, not the text null.
        String result = "";
        Object value = GetValue(globalData);
        if(null != value){
            result = String.valueOf(value);
        }
        return result;
    }

    @Override
    public boolean Resume(IGlobalContext globalData)
    {
        boolean retval = true;
        // The result reports only whether resolution succeeded; an already resolved variable
        // returns true.
        if(!initialized)
            retval = resolve();
        if(null != currentData){
            currentData.stop();
        }else if(null != currentExpression){
            currentExpression.activate();
        }
        return retval;
    }

    @Override
    public void Release(IGlobalContext globalData)
    {
        // Only the data-item branch unregisters from the pool. Both branches reset initialized, so
        // the next GetState or Resume resolves again.
        if(null != currentData){
            currentData.update();
            currentData = null;
            initialized = false;
            pool.unregisterVariable(this);
        }else if(null != currentExpression){
            currentExpression.release();
            currentExpression = null;
            initialized = false;
        }
    }

    @Override
    public void Suspend(IGlobalContext globalData)
    {
        // Before resolution there is nothing to suspend, so the call does nothing.
        if(initialized){
            if(null != currentData){
                currentData.start();
            }else if(null != currentExpression){
                currentExpression.deactivate();
            }
        }
    }

    @Override
    public void WriteValue(Object pValue, IGlobalContext globalData)
    {
        // Writes are dropped silently before resolution, for a read-only variable, or when only an
        // expression is bound.
        if(initialized){
            if(null != currentData && !readOnly){
                // The written value is converted to the class of the current value; before the
                // first value arrives it is written as given.
                currentData.setPendingValue(null == currentData.getValue() ? pValue : VisuHelpers.convertTo(pValue, currentData.getValue().getClass()));
                // Without a pool the value stays set on the item but is not queued.
                if (null != pool){
                    pool.addPendingWrite(currentData);
                }
            }
        }
        
    }

    @Override
    public void WriteValueAsDouble(double value, IGlobalContext globalData)
    {
        // Both typed writes go through WriteValue and its conversion; a double is boxed as a
        // Double first.
        WriteValue(value, globalData);
    }

    @Override
    public void WriteValueAsString(String value, IGlobalContext globalData)
    {
        WriteValue(value, globalData);
    }

    @Override
    public long GetChecksum(IGlobalContext globalData)
    {
        long checksum = 0;
        if(!initialized)
            resolve();
        // Example: in Good state a Long 42 gives 42 and a null value gives 0; in any other state
        // the state's hash is used. So a change of either value or state changes the checksum.
        if(null != currentData){
            if(currentData.getState() == ResultCode.Good){
                if(null != currentData.getValue()){
                    checksum = currentData.getValue().hashCode();
                }
            }else{
                checksum = currentData.getState().hashCode();
            }
        }else if(null != currentExpression){
            if(currentExpression.getState() == ResultCode.Good){
                if(null != currentExpression.getValue()){
                    checksum = currentExpression.getValue().hashCode();
                }
            }else{
                checksum = currentExpression.getState().hashCode();
            }
        }
        return checksum;        
    }

    /**
     * Gets the error that occurred while resolving the variable.
     * @return The resolution error or null.
     */
    public RuntimeException getError()
    {
        return error;
    }

    //#region Private Methods

    /**
     * Resolve the variable.
     * @return resolution succeeded?
     */
    private boolean resolve()
    {
        boolean retval = true;
        if(null != visualisation){
            // The wrapped source replaces expressionText, so getName returns the wrapped text
            // afterwards.
            expressionText = visualisation.wrapExpression(expressionText);
        }
        Holder<DataTypeSource> phType = new Holder<DataTypeSource>(null);
        boolean bFound = VisuHelpers.tryGetExpression(expressionText, phType);
        DataTypeSource hType = phType.value;
        
        // When the lookup fails, the type it returned decides the path: an elementary type means a
        // constant read once into a ConstantValue, and anything else means a Watch from
        // OnlineDataFactory.
        if (!bFound)
        {           
            
            // An elementary type means a constant; its value is read once and held in a
            // ConstantValue.
            if (hType instanceof ElementaryTypeSource)
            {
                ElementaryTypeSource elaType = (ElementaryTypeSource)hType;
                currentData = new ConstantValue(readValue(elaType.getTypeDescriptor()), elaType.getIecType());
            }
            else
            {
                try{
                    // createOnlineData starts the item unless it is suspended and registers it as
                    // an output object, so this path needs no further registration.
                    currentData = OnlineDataFactory.createOnlineData(expressionText, visuContext);
                }
                catch (Exception e){
                    // A failed Watch creation is not reported here; it sends the text down the
                    // expression path below.
                    bFound = true;
                }
            }
        }

        if (bFound) 
        {
            ExpressionResolver resolver = null;
            // Only a visualisation that is also an ExpressionResolver can supply the value;
            // otherwise resolver stays null and AssignmentFactory works without one.
            if (null != visualisation) 
            {
                 if( visualisation instanceof ExpressionResolver )
                 {
                    resolver = (ExpressionResolver)visualisation;
                    currentData = resolver.resolveValue(expressionText);
                 }
            }

            if(null == currentData){
                Holder<ExpressionException> exception = new Holder<ExpressionException>(null);
                // Any creation error comes back through the holder instead of being thrown.
                currentExpression = AssignmentFactory.createWithOptions(expressionText, IecType.Any, resolver, exception);
                
                if(null != exception.value){
                    retval = false;
                    // Kept so that GetState and getError report it on later calls.
                    error = exception.value;
                    String message = String.format(VisuMessages.invalidExpressionDetailMessage(), expressionText.getText(), exception.value.getMessage());
                    VisuHelpers.reportError(exception.value, messageManager, message, timestamp);
                }else{
                    DebugUtil.assertCondition(currentExpression != null, "No online expression returned");
                    // Registers the expression with the context and deactivates it unless its
                    // monitoring is suspended.
                    OnlineDataFactory.attachExpression(currentExpression, visuContext);
                }
            }else{
                // A Watch returned by the resolver did not pass through OnlineDataFactory, so it
                // is registered here.
                visuContext.addOutputObject(currentData);
            }
        } 
        // Set even when resolution failed, so a bad expression is resolved and reported only once.
        initialized = true;
        return retval;
    }
    /**
     * Read the value of the provided result-data. 
     * @param pData Interface to the result data.
     * @return Value of the result data.
     */
    private Object readValue(ValueAccessor pData)
    {
        Object rslt = null;
        Kind type = pData.getType();
        // SignedInteger, UnsignedInteger, Float and String each use the matching getter; any kind
        // not listed leaves the result null.
        switch (type)
        {
            case SignedInteger:
            {
                rslt = pData.getLong();
            }
            break;
            case UnsignedInteger:
            {
                rslt = pData.getUnsignedLong();
            }
            break;
            case Float:
            {
                rslt = pData.getDouble();
            }
            break;
            case String:
            {
                rslt = pData.getString();
            }
            break;
            case Bool:
            {
                rslt = pData.isValid();
            }
            break;
            default:
            break;
        }
        return rslt;
    }


    @Override
    public void Dispose()
    {
        // A null context is acceptable because Release does not use it.
        Release(null);
    }

    //#endregion

    //#region Properties

    @Override
    public DataType getDataType()
    {
        // The binding's type comes first; an expression-only variable reports its accessor, and
        // before resolution the result is null.
        if(null != currentData && null != currentData.getBinding()){
            return currentData.getBinding().getDataType();
        }else if (null != currentExpression){
            return currentExpression.getAccessor();
        }
        return null;
    }

    @Override
    public IVisualElementIEC getElement()
    {
        return element;
    }

    @Override
    public String getName()
    {
        return expressionText.getText();
    }

    @Override
    public Watch getDescriptor()
    {
        // Null for an unresolved variable or one bound only to an expression.
        return currentData;
    }
    //#endregion

    //#region Fields

    private IVisuMessageManager messageManager;

    private IVisualElementIEC element;

    private _3S.CoDeSys.VisuGenerated.VisuContext visualisation;

    private ExpressionSource expressionText;

    /**
     * Timestamp of the read/write operation.
     */
    private long timestamp = 0;

    /**
     * Current data item.
     */
    private Watch currentData = null;
    /**
     * Current expression item.
     */
    private OnlineExpression currentExpression = null;

    /**
     * Signals whether the variable was initialized
     */
    private boolean initialized = false;

    /**
     * Set only by resolve when the expression cannot be created, and never cleared.
     */
    private RuntimeException error;

    /**
     * The visualisation context.
     */
    private VisuContext visuContext;

    /**
     * The identifier of the observer.
     */
    private ComponentId componentId = ComponentId.EMPTY;

    /**
     * Signals whether the item is monitored only (no write operations are allowed).
     */
    private boolean readOnly;

    /**
     * The manager for the onlinedata.
     */
    private OnlineManager pool = null;

    //#endregion

}
