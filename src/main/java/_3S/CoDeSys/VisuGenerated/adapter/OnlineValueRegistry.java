/*
 * Keeps, for each expression source, one online variable (Watch) or one online expression.
 * Alongside it keeps the list of visual elements that use that source, and, for each element, the
 * error texts recorded for it. Callers fill it through addVarRef, addExpression and addVarName,
 * then read it back through the ExpressionSource-keyed lookups. collectErrors pairs elements with
 * error codes, and refreshFor and disposeFor switch the online values of one visualization. Both
 * value maps share elementsByKey, so a source added as a variable and as an expression gets a
 * single combined element list.
 */
package _3S.CoDeSys.VisuGenerated.adapter;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.VisuGenerated.runtime.VisuContext;
import _3S.CoDeSys.VisuGenerated.runtime.VisuErrorFlags;
import _3S.CoDeSys.VisuGenerated.ErrorCodeMapper;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.IVisualizationData;
import _3S.CoDeSys.VisuGenerated.VariableLookup;
import app.core.VisuException;
import app.collect.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class OnlineValueRegistry implements VariableLookup {
    /**
     * Holds the first Watch registered for each source; later registrations of the same source
     * keep this one.
     */
    private HashMap<ExpressionSource, Watch> onlineVars = null;
    private HashMap<ExpressionSource, OnlineExpression> onlineExprs = null;
    /**
     * Each list stored here holds at least one message, because addVarName never stores a null
     * name; collectErrors relies on that.
     */
    private HashMap<IVisualElementIEC, ArrayList<String>> varNamesByElement = null;
    /**
     * Every key of onlineVars and onlineExprs also has a list here, since both add methods create
     * the list whenever they store a value.
     */
    private HashMap<ExpressionSource, ArrayList<IVisualElementIEC>> elementsByKey = null;

    public OnlineValueRegistry() {
        onlineVars = new HashMap<>();
        onlineExprs = new HashMap<>();
        elementsByKey = new HashMap<>();
        varNamesByElement = new HashMap<>();
    }

    /**
     * The first Watch for a source wins, but the element is appended every time. For example, two
     * elements bound to the same source give one Watch and a list of two elements, and the same
     * element added twice appears twice.
     */
    public void addVarRef(ExpressionSource expr, Watch varRef, IVisualElementIEC element) {
        // store every variable once
        if (!onlineVars.containsKey(expr)) {
            onlineVars.put(expr, varRef);
        }
        // track which elements the variable is used by (mapping expr to element)
        ArrayList<IVisualElementIEC> elementList = null;
        // Creates the element list the first time a source is seen, whether it came from addVarRef
        // or addExpression.
        if (null == (elementList = elementsByKey.get(expr))) {
            elementList = new ArrayList<IVisualElementIEC>();
            elementsByKey.put(expr, elementList);
        }
        elementList.add(element);
    }

    /**
     * Mirrors addVarRef for online expressions and appends to the same shared element list in
     * elementsByKey.
     */
    public void addExpression(ExpressionSource expr, OnlineExpression onlineValue, IVisualElementIEC element) {
        // store every expression once
        if (!onlineExprs.containsKey(expr)) {
            onlineExprs.put(expr, onlineValue);
        }
        // track which elements the expression is used by
        ArrayList<IVisualElementIEC> elementList = null;
        if (null == (elementList = elementsByKey.get(expr))) {
            elementList = new ArrayList<IVisualElementIEC>();
            elementsByKey.put(expr, elementList);
        }
        elementList.add(element);
    }

    public void addVarName(IVisualElementIEC element, String varName) {
        // A null element is rejected, while a null name below is silently ignored.
        if (element == null) {
            throw new NullPointerException("visualElementIEC");
        }

        if (varName == null) {
            return;
        }

        ArrayList<String> varNameList = null;
        if (null == (varNameList = varNamesByElement.get(element))) {
            varNameList = new ArrayList<String>();
            varNamesByElement.put(element, varNameList);
        }

        varNameList.add(varName);
    }

    // region VariableLookup Implementation

    @Override
    public boolean containsVariable(String varId) {
        // The three string-keyed lookups always throw, so callers must use the
        // ExpressionSource-keyed methods further down.
        throw new VisuException("Method ContainsVariable(string) is no longer supported");
    }

    @Override
    public Watch getVariable(String varId) {
        throw new VisuException("Method GetOnlineVarRef(string) is no longer supported");
    }

    @Override
    public OnlineExpression findElement(String varId) {
        throw new VisuException("Method GetOnlineVarRef(string) is no longer supported");
    }
    // returns a list of elements or null...
    public IVisualElementIEC[] getElements(ExpressionSource expr) {
        // Returns null rather than an empty array when the source was never registered; otherwise
        // it returns a fresh array copied from the list.
        IVisualElementIEC[] elements = null;
        if (elementsByKey.containsKey(expr)) {
            elements = elementsByKey.get(expr).toArray(new IVisualElementIEC[0]);
        }
        return elements;
    }

    @Override
    public Collection<Watch> getAllVariables() {
        // Returns the map's values view, so later additions show up in a collection obtained
        // earlier.
        return onlineVars.values();
    }

    @Override
    public Collection<OnlineExpression> getAllElements() {
        return onlineExprs.values();
    }

    /**
     * Collects the error codes of all variables and online expressions currently held by this lookup, paired with the elements
     * using them, as well as the error codes of the error messages recorded for elements.
     */
    public Collection<Map.Entry<IVisualElementIEC, Long>> collectErrors(ErrorCodeMapper errorHandling) {
        if (errorHandling == null) {
            throw new NullPointerException("errorHandling");
        }

        // A failing source yields one entry per element in its list, so one element can appear
        // several times.
        ArrayList<Map.Entry<IVisualElementIEC, Long>> addElements = new ArrayList<Map.Entry<IVisualElementIEC, Long>>();

        // collect all elements with non-good state of variable
        for (Map.Entry<ExpressionSource, Watch> varRef : onlineVars.entrySet()) {
            ResultCode state = varRef.getValue().getState();
            if (state != ResultCode.Good) {
                long code = VisuErrorFlags.encodeErrorCode(state);
                // The get cannot return null here, because every onlineVars key was given an
                // element list by addVarRef.
                for (IVisualElementIEC element : elementsByKey.get(varRef.getKey())) {
                    addElements.add(new Pair<IVisualElementIEC, Long>(element, code));
                }
            }
        }

        // collect all elements with non-good state of online expressions
        for (Map.Entry<ExpressionSource, OnlineExpression> expr : onlineExprs.entrySet()) {
            ResultCode state = expr.getValue().getState();
            if (state != ResultCode.Good) {
                long code = VisuErrorFlags.encodeErrorCode(state);
                for (IVisualElementIEC element : elementsByKey.get(expr.getKey())) {
                    addElements.add(new Pair<IVisualElementIEC, Long>(element, code));
                }
            }
        }

        // collect all names and let standard error handler determine the error code
        for (Map.Entry<IVisualElementIEC, ArrayList<String>> varName : varNamesByElement.entrySet()) {
            // Only the first message recorded for an element decides that element's code, however
            // many messages follow.
            assert varName.getValue().size() > 0;

            long code = errorHandling.errorCodeOf(varName.getValue().get(0));
            addElements.add(new Pair<IVisualElementIEC, Long>(varName.getKey(), code));
        }

        return addElements;
    }

    /**
     * Returns each Watch at most once, as soon as any one of its elements belongs to the given
     * visualization. visuData must be a runtime VisuContext or the cast throws.
     */
    private ArrayList<Watch> findVarRefs(IVisualisationIEC context, IVisualizationData visuData) {
        VisuContext data = (VisuContext)visuData;
        ArrayList<Watch> retVal = new ArrayList<Watch>();

        for (Map.Entry<ExpressionSource, Watch> varEntry : onlineVars.entrySet()) {
            // check whether there is a matching reference at all
            if (elementsByKey.containsKey(varEntry.getKey())) {
                ArrayList<IVisualElementIEC> elements = elementsByKey.get(varEntry.getKey());
                // check whether element list is present and not empty
                if (null != elements && 0 < elements.size()) {
                    boolean bFound = false;
                    // bFound stops the scan at the first matching element, so a variable shared by
                    // several elements of the same visualization is not added twice.
                    for (int i = 0; bFound == false && i < elements.size(); i++) {
                        if (context.equals(data.GetVisualization(elements.get(i)))) {
                            bFound = true;
                            retVal.add(varEntry.getValue());
                        }
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * Same selection as findVarRefs, applied to the online expressions.
     */
    private ArrayList<OnlineExpression> findExpressions(IVisualisationIEC context, IVisualizationData visuData) {
        VisuContext data = (VisuContext)visuData;
        ArrayList<OnlineExpression> retVal = new ArrayList<OnlineExpression>();
        for (Map.Entry<ExpressionSource, OnlineExpression> varEntry : onlineExprs.entrySet()) {
            // check whether there is a matching reference at all
            if (elementsByKey.containsKey(varEntry.getKey())) {
                ArrayList<IVisualElementIEC> elements = elementsByKey.get(varEntry.getKey());
                // check whether element list is present and not empty
                if (null != elements && 0 < elements.size()) {
                    boolean bFound = false;
                    for (int i = 0; bFound == false && i < elements.size(); i++) {
                        if (context.equals(data.GetVisualization(elements.get(i)))) {
                            bFound = true;
                            retVal.add(varEntry.getValue());
                        }
                    }
                }
            }
        }
        return retVal;
    }
    /**
     * Calls start() on the online variables and deactivate() on the online expressions used by elements of the given visualization.
     * The registry entries are kept.
     */
    public void disposeFor(IVisualisationIEC context, IVisualizationData visuData) {
        // Both lists are built before any start or deactivate call, so those calls cannot change
        // which values are selected.
        ArrayList<Watch> varRefs = findVarRefs(context, visuData);
        ArrayList<OnlineExpression> exprs = findExpressions(context, visuData);

        for (Watch r : varRefs) {
            r.start();
        }
        for (OnlineExpression r : exprs) {
            r.deactivate();
        }
    }

    /**
     * Calls stop() on the online variables and activate() on the online expressions used by elements of the given visualization.
     */
    public void refreshFor(IVisualisationIEC context, IVisualizationData visuData) {
        ArrayList<Watch> varRefs = findVarRefs(context, visuData);
        ArrayList<OnlineExpression> exprs = findExpressions(context, visuData);

        for (Watch r : varRefs) {
            r.stop();
        }
        for (OnlineExpression r : exprs) {
            r.activate();
        }
    }

    @Override
    public boolean hasExpressionVariable(ExpressionSource expr) {
        // True when the source is registered as either a variable or an expression.
        return onlineVars.containsKey(expr) || onlineExprs.containsKey(expr);
    }

    @Override
    public Watch getExpressionVariable(ExpressionSource expr) {
        // Returns null for sources that were registered only through addExpression.
        Watch retVal = null;
        if (onlineVars.containsKey(expr)) {
            retVal = onlineVars.get(expr);
        }
        return retVal;
    }

    @Override
    public OnlineExpression findExpressionElement(ExpressionSource expr) {
        OnlineExpression retVal = null;
        if (onlineExprs.containsKey(expr)) {
            retVal = onlineExprs.get(expr);
        }
        return retVal;
    }

    // endregion
}
