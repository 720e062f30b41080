/*
 * Drives a table element whose cells are built from array expressions. buildColumns sends the
 * column count and first row offset to the element, replaces all shared lookup maps, and then
 * makes two passes over the columns. The first pass creates one text-analysis setter per column
 * and records its first trace-library expression. The second pass creates each column's cell and
 * text-provider arrays and wires their expressions. ElementCall dispatches on iCallType, and call
 * type 6 uses the maps from the first pass to point each setter at the selected row.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions;

import _3S.CoDeSys.ConvertedIECCode.IGenericGetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.IVariableResetter;
import _3S.CoDeSys.elements.ElementCollection;
import _3S.CoDeSys.elements.VisuElement;
import _3S.CoDeSys.VisuGenerated.ActivatableExpression;
import _3S.CoDeSys.VisuGenerated.ExpressionValue;
import _3S.CoDeSys.VisuGenerated.IDynamicArrayElementGetterProvider;
import _3S.CoDeSys.VisuGenerated.IVisuFbAnalyzeTextVarsConverted;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualElementIECGenericAccess;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.TableBuilder;
import _3S.CoDeSys.VisuInterfaceExtensions.ComboBoxArray.IVisuStructElementCallParam;
import app.text.Holder;

import java.util.HashMap;
import java.util.Hashtable;

public class TableArrayElementCall extends TableComplexElementCall {
    /**
     * Maps each per-column text setter to the first expression that isTraceLibrary accepted for
     * that column; filled in buildColumns and read by updateTextVariables, which needs
     * buildColumns to have created it.
     */
    private HashMap<IGenericSetterProvider,ExpressionValue> setterProviderMap = null;
    /**
     * Maps a column index to its format text: it starts as textBuffer and is replaced by the
     * setter's format once that column is selected in updateTextVariables.
     */
    private HashMap<Integer, char[]> formatMap = null;
    /**
     * Records the column at which each text setter was created; this is compared with _tableIndex
     * to decide which setter receives the formatted text.
     */
    private HashMap<IGenericSetterProvider, Integer> columnIndexMap = null;
    /**
     * The pattern is three characters, ending in a NUL char, which matches the initial textBuffer
     * length; buildColumns copies it into textBuffer.
     */
    private String formatPattern = "%s\0"; //$NON-NLS-1$
    /**
     * Holds the characters handed to Seteffectivetext; each buildColumns call replaces it with a
     * fresh copy of formatPattern.
     */
    private char[] textBuffer = new char[3];

    @Override
    public void buildColumns(IVisualElementIECGenericAccess access, IDynamicArrayElementGetterProvider provider, VisuElement element, ElementCollection cell, IGlobalContext context) {
        // The row index is fed to tableDelegate.getIntAt, starting from -1; each column step
        // replaces it with the value returned.
        int rowIdentifier = -1;

        VisuElement instance = ElementCallHelper.resolveNoElement(element);
        // The column count and first row offset go to the element in one SetValuesGeneric call, as
        // short values under keys that ElementCallHelper supplies.
        long columnKey = ElementCallHelper.getColumnCount(element, this.visualElement);
        Hashtable vals = new Hashtable();
        vals.put(columnKey, (short)this._columnCount);
        long rowKey = 0;
        // readFirstRowIndex returns both the row offset and its key through these holders; the
        // offset is stored back in _rowOffset before it is sent.
        Holder rowOffHolder = new Holder<>(this._rowOffset);
        Holder rowKeyOffHolder = new Holder<>(rowKey);
        ElementCallHelper.readFirstRowIndex(this.tableDelegate, this.visualElement, rowOffHolder, rowKeyOffHolder);
        this._rowOffset = (Integer)rowOffHolder.value;
        vals.put(((Long)rowKeyOffHolder.value).longValue(), (short)this._rowOffset);

        access.SetValuesGeneric(vals);

        // Every call starts from fresh maps, so entries from an earlier build are discarded rather
        // than merged.
        this._accessArrayMethods = new HashMap<>();
        this._accessMethods = new HashMap<>();
        this._providerVariables = new HashMap<>();
        this._accessVariables = new HashMap<>();
        this._elementDelegates = new HashMap<>();
        this.delegateCellAccesses = new HashMap<>();
        this._elementParams = new HashMap<>();

        this.setterProviderMap = new HashMap<IGenericSetterProvider, ExpressionValue>();
        this.formatMap = new HashMap<Integer, char[]>();
        this.columnIndexMap = new HashMap<IGenericSetterProvider, Integer>();
        ExpressionValue[] textExpressionValues;
        int index;
        boolean hasExpression;

        this.hostElement.getRuntimeContext();

        // Each build takes a new copy of the pattern; every column recorded in formatMap below
        // shares this one array until updateTextVariables replaces that column's entry.
        this.textBuffer = this.formatPattern.toCharArray();

        // First pass: for each column, create a text-analysis setter and find the column's first
        // expression that ElementCallHelper.isTraceLibrary accepts.
        for (int col=0; col<this._columnCount; col++) {
            rowIdentifier = this.tableDelegate.getIntAt(rowIdentifier);
            IGenericSetterProvider cellProvider = this.hostElement.getAssemblyFactory().CreateInstance("VisuFbAnalyzeTextVarsConverted", context); //$NON-NLS-1$
            Holder cellExpHold = new Holder<>(null);
            Holder varExpHold = new Holder<>(null);
            // assign returns the column's text expressions through cellExpHold.
            this.tableDelegate.assign(instance, rowIdentifier, cellExpHold, varExpHold, this.hostElement, this.tableDelegate);
            textExpressionValues = (ExpressionValue[])cellExpHold.value;

            // A null setter skips the column, leaving no entries for it.
            hasExpression = (null != cellProvider && cellProvider instanceof IGenericSetterProvider);
            if (hasExpression) {
                IGenericSetterProvider[] setterProviders = new IGenericSetterProvider[1];
                ExpressionValue expr = null;
                index = 0;
                boolean terminalFound = false;
                // The linear search stops at the first accepted expression: for expressions [a, b,
                // c] where only b and c pass, index ends at 1 and b is kept.
                while (!terminalFound && index < textExpressionValues.length) {
                    if (ElementCallHelper.isTraceLibrary(textExpressionValues[index])) {
                        terminalFound = true;
                        expr = textExpressionValues[index];
                    } else {
                        index++;
                    }
                }
                setterProviders[0] = cellProvider;
                // A column with no accepted expression gets no entry in any of the three maps, so
                // updateTextVariables never touches it.
                if (null != expr) {
                    this.setterProviderMap.put(setterProviders[0], expr);
                    this.columnIndexMap.put(setterProviders[0], col);
                    this.formatMap.put(col, this.textBuffer);
                }
            }
        }
        // Second pass: row starts again at -1 and advances through getIntAt once per column,
        // independently of the first pass.
        int row = -1;
        Object[] cellsArray;
        Object[] textProviderArray;
        ExpressionValue firstValue;
        for (int col=0; col<this._columnCount; col++) {
            row = this.tableDelegate.getIntAt(row);
            // Each column gets _rowCount cell elements and _rowCount text analysers, stored on the
            // column object together with the cell count as a short.
            cellsArray = this.hostElement.getAssemblyFactory().CreateArray("VisuFbElemSimple", this._rowCount, context); //$NON-NLS-1$
            IGenericSetterProvider columnObject = provider.GetDynamicArrayElementGeneric("Columns.column", col); //$NON-NLS-1$
            columnObject.SetValueGeneric("m_arrCells", cellsArray); //$NON-NLS-1$
            columnObject.SetValueGeneric("m_icountcells", (short)this._rowCount); //$NON-NLS-1$
            textProviderArray = this.hostElement.getAssemblyFactory().CreateArray("VisuFbAnalyzeTextVarsConverted", this._rowCount, context); //$NON-NLS-1$
            columnObject.SetValueGeneric("m_arrVisuFbAnalyzeTextVars", textProviderArray); //$NON-NLS-1$
            Holder valueExpHolder = new Holder<>(null);
            Holder expressionHolder = new Holder<>(null);
            // assign returns the column's variable expressions and its activatable expressions;
            // the variable expressions also act as this column's text expressions.
            this.tableDelegate.assign(instance, row, valueExpHolder, expressionHolder, this.hostElement, this.tableDelegate);
            ExpressionValue[] variableExpressions = (ExpressionValue[])valueExpHolder.value;
            ActivatableExpression[] dynamicExpressions = (ActivatableExpression[])expressionHolder.value;
            textExpressionValues = variableExpressions;


            // Cells are wired only when the created array is non-empty and its first element
            // supports generic access; the loop below then casts every element to that type.
            hasExpression = (null != cellsArray && cellsArray.length > 0 && cellsArray[0] instanceof IVisualElementIECGenericAccess);

            if (hasExpression) {
                IVisualElementIECGenericAccess[] cellArray = new IVisualElementIECGenericAccess[cellsArray.length];
                Holder tableHolder = new Holder<>(null);
                Holder tablesHolder = new Holder<>(null);

                // splitVariables returns two expression arrays through the holders: one is applied
                // as values to every cell, and the other is stored in _accessVariables.
                this.splitVariables(variableExpressions, tableHolder, tablesHolder);
                ExpressionValue[] valueTable = (ExpressionValue[])tableHolder.value;
                ExpressionValue[] operatorArray = (ExpressionValue[])tablesHolder.value;
                TableBuilder tableBuilder = this.hostElement.getVisualizationData().getAssignmentTools();
                IVisualElementIECGenericAccess target = null;
                for (index = 0; index < cellsArray.length; index++) {
                    target = (IVisualElementIECGenericAccess)cellsArray[index];
                    cellArray[index] = target;
                    // For each cell, the steps are: build animation and multiple-usage instances
                    // from the variable expressions; build multiple-usage instances from the
                    // activatable expressions; set the value table; add animation instances for
                    // activatable expressions when present; then register the cell with the
                    // visualisation.
                    Hashtable hTable1 = tableBuilder.buildTable(variableExpressions);
                    target.CreateAnimationInstances(hTable1, context);
                    target.CreateMultipleUsageInstances(hTable1, context);
                    Hashtable hTable2 = tableBuilder.buildTable(dynamicExpressions);
                    target.CreateMultipleUsageInstances(hTable2, context);

                    hTable2 = tableBuilder.buildTable(valueTable);
                    target.SetValuesGeneric(hTable2);
                    if (null != dynamicExpressions) {
                        hTable1 = tableBuilder.buildTable(dynamicExpressions);
                        target.CreateAnimationInstances(hTable1, context);
                    }
                    this.hostElement.getVisualization().getVisualizationData().AddMapping(target, this.visualisation);
                }
                // The cell array itself is the map key, so lookups have to use this same array
                // instance.
                if (null != dynamicExpressions) {
                    this._accessArrayMethods.put(cellArray, dynamicExpressions);
                }
                if (null != operatorArray) this._accessVariables.put(cellArray, operatorArray);
                // Text providers are recorded only if their array is non-empty and its first
                // element is a setter provider.
                hasExpression = null != textProviderArray && textProviderArray.length > 0 && textProviderArray[0] instanceof IGenericSetterProvider;
                if (hasExpression) {
                    IGenericSetterProvider[] textProvider = null;
                    textProvider = new IGenericSetterProvider[textProviderArray.length];
                    firstValue = null;
                    index = 0;
                    boolean foundValue = false;
                    // This is the same first-match search as in the first pass, run over this
                    // column's variable expressions.
                    while (!foundValue && index < textExpressionValues.length) {
                        if (ElementCallHelper.isTraceLibrary(textExpressionValues[index])) {
                            foundValue = true;
                            firstValue = textExpressionValues[index];
                        } else {
                            index++;
                        }
                    }
                    for (int pos=0; pos < textProviderArray.length; pos++) {
                        textProvider[pos] = (IGenericSetterProvider)textProviderArray[pos];
                    }
                    // If no expression is accepted, the provider array is not kept and the column
                    // gets no text-variable entry.
                    if (null != firstValue) {
                        this._providerVariables.put(textProvider, firstValue);
                    }
                }
            }
        }
    }

    @Override
    public boolean ElementCall(IVisualElementIEC element, IVisualisationIEC visualisation, Object callParams, IGlobalContext context) {
        // The visualisation is stored for the AddMapping calls in buildColumns, and the delegate
        // is initialised before any call type is handled.
        this.visualisation = visualisation;
        this.initDelegate(element);
        boolean retval;

        // This assert is checked only when the JVM runs with assertions enabled.
        assert (null != this.tableDelegate);

        retval = true;
        // Parameters that are not an IGenericGetterProvider are reported as missing, but the
        // method still returns true.
        if (callParams instanceof IGenericGetterProvider) {
            IGenericGetterProvider callData = (IGenericGetterProvider)callParams;
            this.callType = readShort(callData, "iCallType"); //$NON-NLS-1$

            String text;
            switch (this.callType) {
                case 0:
                    this.addColumns(element, context);
                    break;
                case 1:
                    // Type 1 runs only after _accessArrayMethods has been created, which
                    // buildColumns does. It then walks _accessMethods, evaluating each target's
                    // activatable expressions with the current context and writing both the values
                    // and the error state that buildTableWithContext returns through errState.
                    if (null != this._accessArrayMethods) {
                        long errorState;
                        TableBuilder tableBuilder = this.hostElement.getVisualizationData().getAssignmentTools();
                        for(IVisualElementIECGenericAccess target: this._accessMethods.keySet()) {
                            ActivatableExpression[] methods = this._accessMethods.get(target);
                            Holder errState = new Holder<>(0L);
                            Hashtable table = tableBuilder.buildTableWithContext(methods, context, this.hostElement.getVisualizationData().getErrorHandling(), errState);
                            errorState = (Long)errState.value;
                            target.SetValuesGeneric(table);
                            target.SetErrorState(errorState);
                        }
                    }
                    break;
                case 2:
                    this.handleMouseEvent(callData, context);
                    break;
                case 3:
                    break;
                case 4:
                    // Type 4 stores the new start row before refreshCells is called.
                    this._startRow = readShort(callData, "iStartRow"); //$NON-NLS-1$
                    this.refreshCells(element, context);
                    break;
                case 5:
                    this._currentRow = readShort(callData, "iRow"); //$NON-NLS-1$
                    break;
                case 6:
                    // Type 6 reads the selected row into _spareCount and the column into
                    // _tableIndex, which updateTextVariables then uses; par stays null when the
                    // parameters are not an IVisuStructElementCallParam.
                    this._spareCount = readShort(callData, "iSelectedRow"); //$NON-NLS-1$
                    this._tableIndex = readShort(callData, "iColumn"); //$NON-NLS-1$
                    IVisuStructElementCallParam par = null;
                    if (callParams instanceof IVisuStructElementCallParam) {
                        par = (IVisuStructElementCallParam)callParams;
                    }
                    this.updateTextVariables(element, context, par);
                    break;
                default:
                    // An unknown call type adds a warning naming iCallType and its value, and
                    // makes the method return false.
                    text = String.format(ErrorMessages.tableUnknownCallValue(), "iCallType", this.callType); //$NON-NLS-1$
                    this.hostElement.getMessageManager().AddWarning(text, this.hostElement.getTimestamp());
                    retval = false;
                    break;
            }

        } else {
            reportMissing("callParams", "IGenericGetterProvider"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return retval;
    }

    /**
     * Points each text setter at its expression, offset to the selected row. Only the setter whose
     * column index equals tableIndex also gets the formatted text.
     */
    private void updateTextVariables(IVisualElementIEC cell, IGlobalContext context, IVisuStructElementCallParam par) {
        int index;
        int tableFoundIndex;

        // index is the column index recorded for each setter when the columns were built.
        for (IGenericSetterProvider textSetter : this.setterProviderMap.keySet()) {
            // buildColumns always adds a setter to setterProviderMap and columnIndexMap together,
            // so every key here has a column index to unbox.
            index = this.columnIndexMap.get(textSetter);
            ExpressionValue[] textExpressions = new ExpressionValue[1];
            textExpressions[0] = this.setterProviderMap.get(textSetter);
            ExpressionValue[] expressions;

            // The single expression is wrapped in a one-element array for offsetVariables, and
            // only element 0 of the result is used.
            expressions = this.offsetVariables(textExpressions, 0, this._spareCount);

            // Setters that can reset are cleared before the new text pointer and the valid flag
            // are written.
            IVariableResetter asResetter = (IVariableResetter)(textSetter instanceof IVariableResetter ? textSetter : null);
            if (null != asResetter) asResetter.ResetVariables(context);
            textSetter.SetValueGeneric("pVarText", expressions[0].getValue()); //$NON-NLS-1$
            textSetter.SetValueGeneric("wTextVarValid", 1); //$NON-NLS-1$
            if (index == this._tableIndex && textSetter instanceof IVisuFbAnalyzeTextVarsConverted) {
                IVisuFbAnalyzeTextVarsConverted textBuilder = (IVisuFbAnalyzeTextVarsConverted)textSetter;
                // formatMap is keyed by column, so this loop matches at most the entry for index;
                // the format text returned by the setter replaces that entry and is also handed to
                // par as the selected text when par is present.
                for (int formatIndex : this.formatMap.keySet()) {
                    tableFoundIndex = formatIndex;
                    if (tableFoundIndex == index) {
                        // Seteffectivetext receives textBuffer, the pattern copy made in
                        // buildColumns, not the column's stored format.
                        textBuilder.Seteffectivetext(this.textBuffer, context);
                        this.formatMap.put(tableFoundIndex, textBuilder.Getpstformat(context));
                        if (par != null) {
                            par.Set_pstseltext(this.formatMap.get(tableFoundIndex));
                        }
                    }
                }
            }
        }
        // Only after all setters have been updated is each one pointed at the calling element
        // through _owningElement.
        for (IGenericSetterProvider provider: this.setterProviderMap.keySet()) {
            provider.SetValueGeneric("_owningElement", cell); //$NON-NLS-1$
        }
    }
}
