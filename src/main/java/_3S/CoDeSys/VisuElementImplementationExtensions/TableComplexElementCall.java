package _3S.CoDeSys.VisuElementImplementationExtensions;

import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.ExpressionSourceFactory;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.ConvertedIECCode.IDeeplyCloneable;
import _3S.CoDeSys.ConvertedIECCode.IGenericGetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.IVariableResetter;
import _3S.CoDeSys.visualization.ElementHandle;
import _3S.CoDeSys.elements.ElementCollection;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.ElementEditor;
import _3S.CoDeSys.elements.ElementSource;
import _3S.CoDeSys.elements.ValueAssigner;
import _3S.CoDeSys.elements.VisuElement;
import _3S.CoDeSys.VisuElementImplementationExtensions.Services.ServiceLocators;
import _3S.CoDeSys.VisuGenerated.ActivatableExpression;
import _3S.CoDeSys.VisuGenerated.ContextConsumer;
import _3S.CoDeSys.VisuGenerated.ElementAccess;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.VisuGenerated.ExpressionResolver;
import _3S.CoDeSys.VisuGenerated.ExpressionValue;
import _3S.CoDeSys.VisuGenerated.ExtendedRuntimeInitializer;
import _3S.CoDeSys.VisuGenerated.IComplexElementCall;
import _3S.CoDeSys.VisuGenerated.IDynamicArrayElementGetterProvider;
import _3S.CoDeSys.VisuGenerated.IEmbeddedVisualElement;
import _3S.CoDeSys.VisuGenerated.IInputDelegate;
import _3S.CoDeSys.VisuGenerated.IVisuGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructPoint;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualElementIECGenericAccess;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.IVisualizationData;
import _3S.CoDeSys.VisuGenerated.InputDelegateFactory;
import _3S.CoDeSys.VisuGenerated.TableBuilder;
import _3S.CoDeSys.VisuGenerated.VariableCollection;
import _3S.CoDeSys.VisuGenerated.VisuArrayResolver;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext2;
import _3S.CoDeSys.VisuGenerated.VisuStructHolder;
import _3S.CoDeSys.VisuGenerated.VisualElementHandler;
import app.text.Holder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

@SuppressWarnings("PMD.TooManyFields")
public class TableComplexElementCall implements IComplexElementCall,
        ContextConsumer, ExpressionResolver, IEmbeddedVisualElement {

    protected static final String callTypeKey = "iCallType";
    private static final String methodKey = "iMethod";
    protected static final String columnKey = "iColumn";
    protected static final String rowKey = "iRow";
    protected static final String selectedRowKey = "iSelectedRow";
    private static final String mouseXKey = "ptMouseCursor.iX";
    private static final String mouseYKey = "ptMouseCursor.iY";
    protected static final String startRowKey = "iStartRow";

    /** set once the table delegate has been initialized */
    private boolean initialized = false;

    protected ElementDescriptor visualElement = null;
    
    private IVisualElementIEC owner = null;
    protected ElementEditor tableDelegate = null;
    private IGlobalContext _globalContext = null;

    protected short callType = -1;
    protected int _columnCount;
    protected int _rowCount;
    /** the first row index, read from the table element */
    protected int _rowOffset;
    /** the start row passed with a refresh call */
    protected int _startRow;
    /** upper limit for the resolved row index, set by call type 5 */
    protected int _currentRow = Integer.MAX_VALUE;
    protected int _spareCount;
    protected int _tableIndex;

    /** row of the cell hit by the last mouse event */
    private int _hitRow;

    /** index of the currently processed cell when building up the array */
    protected int _cellIndex;

    /**
     * method expressions of each column's cell elements
     */
    protected HashMap<IVisualElementIECGenericAccess[], ActivatableExpression[]> _accessArrayMethods =
            null;

    protected HashMap<IVisualElementIECGenericAccess, ActivatableExpression[]> _accessMethods =
            null;

    /** text replacer elements */
    protected HashMap<IGenericSetterProvider[], ExpressionValue> _providerVariables =
            null;

    protected HashMap<IVisualElementIECGenericAccess[], ExpressionValue[]> _accessVariables =
            null;

    /** cell elements */
    protected IVisualElementIEC[][] _cellElements;
    /**
     * IInputDelegates associated with actual cell elements
     */
    protected HashMap<IVisualElementIEC, IInputDelegate> _elementDelegates = null;
    protected HashMap<IInputDelegate, ElementAccess[]> delegateCellAccesses =
            null;
    /**
     * element descriptor of each cell element
     */
    protected HashMap<IVisualElementIEC, ElementDescriptor> _elementParams = null;
    private IVisualElementIEC _previousElement = null;

    protected IVisualisationIEC visualisation = null;
    
    private ExpressionSourceFactory _sourceFactory;
    protected VisuRuntimeContext2 hostElement;
    
    /**
     * not used by tables; always succeeds
     */
    @Override
    public boolean ElementCall(IVisualElementIEC visuElem,
            IVisualisationIEC visualisation, long dwCurTimeMs,
            IGlobalContext globalContext) {
        return true;
    }

    /**
     * dispatches a table call according to its iCallType parameter
     */
    @Override
    public boolean ElementCall(IVisualElementIEC visuElem,
            IVisualisationIEC visualisation, Object callParams,
            IGlobalContext globalContext) {
        this.visualisation = visualisation;
        boolean success = true;
        IGenericGetterProvider settings = null;
        initDelegate(visuElem);
        assert null != tableDelegate;

        // Parameters of any other type are reported, yet success stays true.
        if (callParams instanceof IGenericGetterProvider) {
            settings = (IGenericGetterProvider) callParams;
            callType = readShort(settings, callTypeKey);
            switch (callType) {
            case 1: // apply the current method expressions to the cells
                // The null check tests the array map, but the loop iterates _accessMethods, which
                // refreshCells fills; before the first refresh the loop does nothing.
                if (null != _accessArrayMethods) {
                    TableBuilder builder =
                            hostElement.getVisualizationData()
                                    .getAssignmentTools();
                    Hashtable<Long, Object> valueTable = null;
                    for (IVisualElementIECGenericAccess elementAndConfig : _accessMethods
                            .keySet()) {
                        ActivatableExpression[] methods =
                                _accessMethods.get(elementAndConfig);
                        // The builder writes its error state into this holder, and the error is
                        // stored on the element together with the values.
                        Holder<Long> errorHolder = new Holder<Long>(0L);
                        valueTable =
                                builder.buildTableWithContext(methods,
                                        globalContext, hostElement
                                        .getVisualizationData()
                                        .getErrorHandling(),
                                        errorHolder);
                        long errorState = errorHolder.value;
                        elementAndConfig.SetValuesGeneric(valueTable);
                        elementAndConfig.SetErrorState(errorState);
                    }
                }
                break;
            case 0: // Add new columns
                addColumns(visuElem, globalContext);
                break;
            case 2: // mouse event on a cell
                handleMouseEvent(settings, globalContext);
                break;
            case 3:
            	// nothing to do
                break;
            case 4: // refresh cell properties
                // The start row is stored before refreshCells runs because it uses _startRow for
                // the scroll offset of every cell.
                _startRow = this.readShort(settings, startRowKey);
                refreshCells(visuElem, globalContext);
                break;
            case 5: // set the row limit
                // The limit stays in force for all later offset calculations until the next call
                // type 5.
                _currentRow = readShort(settings, rowKey);
                break;
            // Call type 6 is handled like an unknown value: a warning and a false result.
            case 6: // not supported: warn
                String unsupported = String.format(ErrorMessages.tableUnknownCallValue(), callTypeKey, callType);
                hostElement.getMessageManager().AddWarning(unsupported, hostElement.getTimestamp());
                success = false;
                break;
            default:
                String warning = String.format(ErrorMessages.tableUnknownCallValue(), callTypeKey, callType);
                hostElement.getMessageManager().AddWarning(warning, hostElement.getTimestamp());
                success = false;
                break;
            }
        } else {
            reportMissing("callParams", "IGenericGetterProvider");
        }
        return success;
    }

    /**
     * Initialization. Stores the runtime context and takes the expression
     * source factory from its visualization data.
     * 
     * @param context
     *            the runtime context
     */
    @Override
    public void setContext(VisuRuntimeContext2 context) {
        hostElement = context;
        IVisualizationData visuData = hostElement.getVisualizationData();
        // Only VisuStructHolder data supplies an expression source factory; without it
        // _sourceFactory stays null and any later expression parsing throws.
        VisuStructHolder ha = (VisuStructHolder) (visuData instanceof VisuStructHolder ? visuData
                : null);
        if (null == ha) {
            context.getMessageManager().AddError(
                ErrorMessages.tableMissingVisuData(), 0);
        } else {
            this._sourceFactory = ha.getSource();
        }
    }

    /**
     * Reorders the arguments so that the providers whose "selected" value is
     * true come first, followed by the other providers.
     * 
     * @param variableListHolder
     *            holds the argument array, which is reordered in place
     */
    @Override
    public void setArguments(Holder<Object[]> variableListHolder)
    {
        Object[] variableList = variableListHolder.value;
        if (null != variableList && variableList.length > 0)
        {
            // sort by the variable "selected"
            IGenericGetterProvider item = null;
            Object select = null;
            ArrayList<IGenericGetterProvider> selected = new ArrayList<IGenericGetterProvider>();
            ArrayList<IGenericGetterProvider> otherParams = new ArrayList<IGenericGetterProvider>();
            boolean reorderNeeded = false;
            // append if selected, otherwise remember that there IS something to
            // sort
            for (int i = 0; i < variableList.length;i++)
            {
                // Entries that are not getter providers are not copied into either list. If such
                // entries exist and reordering happens, the tail of the array keeps its old
                // content.
                if (variableList[i] instanceof IGenericGetterProvider)
                {
                    item = (IGenericGetterProvider) variableList[i];
                    select = item.GetValueGeneric("selected");
                    // Only a Boolean true counts as selected; a null, a false or a non-Boolean
                    // value puts the provider in the second group.
                    if (null != select && select instanceof Boolean
                            && (Boolean) select)
                    {
                        selected.add(item);
                    }
                    else
                    {
                        otherParams.add(item);
                        // If every provider is selected nothing is written back, because the order
                        // is already correct.
                        reorderNeeded = true;
                    }
                }
            }
            // Both groups keep their original relative order, e.g. [a, B, c, D] with B and D
            // selected becomes [B, D, a, c].
            if (reorderNeeded)
            {
                // now we can copy back the re-ordered sequence
                int j = 0;
                Iterator<IGenericGetterProvider> selei = selected.iterator();
                while (selei.hasNext())
                {
                    variableList[j] = selei.next();
                    j++;
                }
                // add the non-selected elements, if any
                selei = otherParams.iterator();
                while (selei.hasNext())
                {
                    variableList[j] = selei.next();
                    j++;
                }
            }
        }
    }

    /**
     * initializes the table delegate and the cell storage once, at the first
     * call
     * 
     * @param visuElem
     *            the table element, or an embedded element whose owner is used
     */
    protected void initDelegate(IVisualElementIEC visuElem) {
        // The delegate and the cell storage are built only once; later calls with a different
        // element reuse the first table's sizes.
        if (!initialized) {
            if (null != hostElement.getVisualizationData()) {
                IVisualizationData visuData =
                        hostElement.getVisualizationData();
                // An embedded element is replaced by its owner so that the descriptor is looked up
                // for the table itself.
                if (visuElem instanceof IEmbeddedVisualElement) {
                    visuElem =
                            ((IEmbeddedVisualElement) visuElem)
                                    .GetOwner(_globalContext);
                }

                visualElement = visuData.GetVisualElem(visuElem);
                tableDelegate =
                        ServiceLocators
                                .getVisuElementService();
                if (null == tableDelegate) {
                    reportMissing("_tableComplexElementDelegate",
                            "TableComplexElementDelegate3");
                } else {
                    tableDelegate.setDataSource(visualElement);
                }
                // If no delegate was created the error is reported and the next line then throws a
                // NullPointerException.
                _columnCount = tableDelegate.getMaxCount();
                _rowCount = tableDelegate.getMinCount();
                // Rows come first: _cellElements is indexed [row][column], matching
                // handleMouseEvent.
                _cellElements = new IVisualElementIEC[_rowCount][_columnCount];
            }
            // Set even when there is no visualization data, so initialization is never retried and
            // tableDelegate stays null.
            initialized = true;
        }
    }

    /**
     * create columns of the table
     * 
     * @param visuElementIEC
     *            the table element that receives the row header values
     * @param visuElement
     *            provides the column elements of the table
     * @param startHere
     *            the element the columns are resolved from
     * @param childElements
     *            the children searched for the cell templates
     * @param globalContext
     *            the global context
     */
    public void buildColumns(IVisualElementIECGenericAccess visuElementIEC,
            IDynamicArrayElementGetterProvider visuElement,
            VisuElement startHere, ElementCollection childElements,
            IGlobalContext globalContext) {

        int prevColumn = -1;
        Object[] cells = null;
        Object[] columnTextVars = null;
        VisuElement resolvedStart = ElementCallHelper.resolveNoElement(startHere);
        long columnCountIndex =
                ElementCallHelper.getColumnCount(startHere, visualElement);
        Hashtable<Long, Object> tableValues = new Hashtable<Long, Object>();
        // The column count is stored as a short in the table element's value table.
        tableValues.put(columnCountIndex, (short) _columnCount);
        long col = 0L;
        Holder<Integer> rowOffsetHolder = new Holder<Integer>(_rowOffset);
        Holder<Long> columnHolder = new Holder<Long>(col);
        // The delegate fills in the first row index and the key it is stored under, both written
        // back into the value table below.
        ElementCallHelper.readFirstRowIndex(tableDelegate, visualElement,
                rowOffsetHolder, columnHolder);
        _rowOffset = rowOffsetHolder.value;
        tableValues.put(columnHolder.value, (short) _rowOffset);

        // Every map is replaced on each build, so a second call type 0 drops the registrations
        // from the previous build.
        _accessArrayMethods =
                new HashMap<IVisualElementIECGenericAccess[], ActivatableExpression[]>();
        _accessMethods =
                new HashMap<IVisualElementIECGenericAccess, ActivatableExpression[]>();
        _providerVariables =
                new HashMap<IGenericSetterProvider[], ExpressionValue>();
        _accessVariables =
                new HashMap<IVisualElementIECGenericAccess[], ExpressionValue[]>();
        _elementDelegates =
                new HashMap<IVisualElementIEC, IInputDelegate>();
        delegateCellAccesses =
                new HashMap<IInputDelegate, ElementAccess[]>();
        _elementParams =
                new HashMap<IVisualElementIEC, ElementDescriptor>();
        Object visuFbElemSimple = null;
        IGenericSetterProvider textReplacer = null;
        ExpressionValue[] variables = null;
        ExpressionValue[] indexVariables = null;
        ExpressionValue[] traceVariables = null;
        ActivatableExpression[] methods = null;

        VisuArrayResolver resolver = hostElement.getRuntimeContext();
        
        for (int i = 0; i < _columnCount; i++) {
            // index of the next column in use
            prevColumn = tableDelegate.getIntAt(prevColumn);

            cells =
                    hostElement.getAssemblyFactory().CreateArray(
                                "VisuFbElemSimple", _rowCount, globalContext);

            IGenericSetterProvider column =
                    visuElement.GetDynamicArrayElementGeneric("Columns.column", i);
            column.SetValueGeneric("m_arrCells", cells);
            // the number of cells
            column.SetValueGeneric("m_icountcells", (short) _rowCount);
            
            // one per column
            columnTextVars =
                    hostElement.getAssemblyFactory().CreateArray(
                                "VisuFbAnalyzeTextVarsConverted",
                                _rowCount, globalContext);
            column.SetValueGeneric("m_arrVisuFbAnalyzeTextVars", columnTextVars);

            int selCol = 0;
            // enabled columns get input delegates; the others only text
            // replacers
            boolean enabled = tableDelegate.isIndexValid(prevColumn);

            Object methodsRaw = null;
            Object variablesRaw = null;
            Holder<Object> argumentHolder = new Holder<Object>(variablesRaw);
            Holder<Object> methodHolder =
                    new Holder<Object>(methodsRaw);
            tableDelegate.assign(resolvedStart, prevColumn,
                    argumentHolder,
                    methodHolder, hostElement, tableDelegate);
            variablesRaw = argumentHolder.value;
            methodsRaw = methodHolder.value;
            variables = (ExpressionValue[]) variablesRaw;
            methods = (ActivatableExpression[]) methodsRaw;
            // selCol is always 0: only the first cell is checked, and the remaining cells are then
            // cast unchecked in the loop.
            if (null != cells && cells.length > selCol
                    && cells[selCol] instanceof IVisualElementIECGenericAccess) {

                IVisualElementIECGenericAccess[] elementArray =
                        new IVisualElementIECGenericAccess[cells.length];
                ExpressionValue[] argumentArrayRaw = null;
                ExpressionValue[] defaultValueArrayRaw = null;
                Holder<ExpressionValue[]> variableArray =
                        new Holder<ExpressionValue[]>(argumentArrayRaw);
                Holder<ExpressionValue[]> defaultValueArray =
                        new Holder<ExpressionValue[]>(defaultValueArrayRaw);
                // The split leaves INDEX expressions in indexVariables for per-row resolution in
                // refreshCells, and the plain arguments are assigned to every cell right away.
                splitVariables(variables, variableArray, defaultValueArray);
                argumentArrayRaw = variableArray.value;
                indexVariables =
                        defaultValueArray.value;
                TableBuilder assignmentTool =
                        hostElement.getVisualizationData()
                                .getAssignmentTools();
                // set up all elements in the column

                IVisualElementIECGenericAccess elem = null;
                for (int j = 0; j < cells.length; j++) {
                    elem = ((IVisualElementIECGenericAccess) cells[j]);
                    elementArray[j] = elem;

                    // Unlike argumentArrayRaw, the complete variables array goes into the
                    // animation and usage instances.
                    Hashtable<Long, Object> cellValues =
                            assignmentTool.buildTable(variables);
                    elem.CreateAnimationInstances(cellValues,
                            globalContext);
                    elem.CreateMultipleUsageInstances(cellValues,
                            globalContext);
                    elem.CreateMultipleUsageInstances(
                            assignmentTool.buildTable(methods),
                            globalContext);
                    elem.SetValuesGeneric(assignmentTool.buildTable(argumentArrayRaw));
                    
                    if(null != methods) {
                        elem.CreateAnimationInstances(assignmentTool.buildTable(methods), globalContext);
                    }
                    // register the single element with the visualisation
                    hostElement.getVisualization().getVisualizationData()
                            .AddMapping(elem, visualisation);
                }

                if (null != methods) {
                    _accessArrayMethods.put(elementArray, methods);
                }
                if (null != indexVariables) {
                    _accessVariables.put(elementArray,
                            indexVariables);
                }
                if (enabled) {
                    // elem is the last cell of the column, so the column template is cloned from
                    // that cell.
                    if (elem instanceof IDeeplyCloneable) {
                        visuFbElemSimple =
                                ((IDeeplyCloneable) elem)
                                        .Clone(globalContext);
                        column.SetValueGeneric("Template", visuFbElemSimple);
                    } else {
                        reportMissing("visuFbElemSimple",
                                "IDeeplyCloneable");
                    }

                    IVisualElementIEC[] complexElements =
                            new IVisualElementIEC[cells.length];
                    for (int j = 0; j < cells.length; j++) {
                        complexElements[j] =
                                (IVisualElementIEC) cells[j];
                        // Only enabled columns fill _cellElements; for the others the slots stay
                        // null and mouse events there are ignored.
                        _cellElements[j][i] = complexElements[j];
                    }
                    // createCellDelegates returns null when the column template is not found, and
                    // the loop below then throws.
                    ElementAccess[] elementCallContext =
                            createCellDelegates(childElements, complexElements, prevColumn, _rowOffset);
                    // The cell counter restarts for each column because the delegate created next
                    // resolves its row expressions through resolveElementExpression.
                    _cellIndex = 0;
                    IVisualizationData visuData1 =
                            hostElement.getVisualizationData();
                    IInputDelegate delegate =
                            ((InputDelegateFactory) visuData1
                                    .GetVisualization(visuElementIEC)).createDelegate(
                                    elementCallContext,
                                    resolver,
                                    visuData1
                                            .getInputVariablesChecker(),
                                    this, globalContext);
                    delegateCellAccesses
                            .put(delegate, elementCallContext);

                    for (int j = 0; j < elementCallContext.length; j++) {
                        _elementDelegates.put(
                                elementCallContext[j].getElement(),
                                delegate);
                        _elementParams.put(
                                elementCallContext[j].getElement(),
                                elementCallContext[j]
                                        .getPropertyType());
                    }
                } else if (null != columnTextVars && columnTextVars.length > selCol
                        && columnTextVars[selCol] instanceof IGenericSetterProvider) {
                    // store for later resolution of the row index
                    IGenericSetterProvider[] textReplacers =
                            new IGenericSetterProvider[columnTextVars.length];
                    int match = 0;
                    ExpressionValue matchingTraceLib = null;
                    boolean showTraceLibrary = false;
                    // A column without arguments has no variables and so no trace library.
                    while (!showTraceLibrary && null != variables && match < variables.length) {
                        ExpressionValue variable = variables[match];
                        if (ElementCallHelper.isTraceLibrary(variable)) {
                            // we use the first one
                            showTraceLibrary = true;
                            matchingTraceLib = variable;
                        }
                        match++;
                    }
                    for (int j = 0; j < columnTextVars.length; j++) {
                        textReplacers[j] =
                                (IGenericSetterProvider) columnTextVars[j]; // re-cast
                    }
                    // Columns without a trace library expression are not registered and so get no
                    // text updates in refreshCells.
                    if (null != matchingTraceLib) {
                        _providerVariables.put(textReplacers,
                                matchingTraceLib);
                    }
                }
            }
        }// column loop
        
        long cellsIndex = tableDelegate.computeCrc("m_RowHeaderColumn.m_arrCells.");
        String elementClass;
        
        // row header cells are text fields, or buttons if the delegate asks
        // for them
        elementClass = "VisuFbElemTextField";
        // tableDelegate is already dereferenced earlier in this method, so this null test is never
        // the deciding part.
        if(null != tableDelegate && tableDelegate.isEditable()){
            elementClass = "VisuFbElemButton";
        }
        
        // row header column: cells, cell count and cell labels
        Object[] arr =
                hostElement.getAssemblyFactory().CreateArray(elementClass,
                        _rowCount, globalContext);
        tableValues.put(cellsIndex, arr);
        tableValues.put(tableDelegate.computeCrc("m_RowHeaderColumn.m_iCountCells"),
                (short) _rowCount);

        long cellLabelsWIndex = tableDelegate.computeCrc("m_RowHeaderColumn.m_arrCellLabelsW.");
        Object[] wArr =
                hostElement.getAssemblyFactory().CreateArray("__IecString",
                        _rowCount, globalContext);
        tableValues.put(cellLabelsWIndex, wArr);

        // All collected header values are written in one call after the column loop.
        visuElementIEC.SetValuesGeneric(tableValues);
    }

    /**
     * Builds the columns of the table
     * 
     * @param visualElementIEC
     *            The table's VisuElem
     * @param globalContext
     *            the global context
     */
    protected void addColumns(IVisualElementIEC visualElementIEC,
            IGlobalContext globalContext) {

        if (visualElementIEC instanceof IDynamicArrayElementGetterProvider
                && visualElementIEC instanceof IVisualElementIECGenericAccess) {

            IDynamicArrayElementGetterProvider visuElement =
                    (IDynamicArrayElementGetterProvider) visualElementIEC;
            IVisualElementIECGenericAccess visuElementIECAccess =
                    (IVisualElementIECGenericAccess) visualElementIEC;
            
            if (this.visualElement instanceof ElementSource) {
                ElementCollection columns = ((ElementSource) this.visualElement).getSubElements();
                Holder<Boolean> isValidHolder = new Holder<Boolean>(false);
                VisuElement startHere = ElementCallHelper.flagMissingElement(
                        this.visualElement, isValidHolder);
                // The column nodes are built only when flagMissingElement reports a valid start
                // element.
                if (isValidHolder.value) {
                    if (null != hostElement.getVisualizationData()) {
                        buildColumns(visuElementIECAccess, visuElement,
                                startHere, columns, globalContext);
                    } else {
                        reportMissing("this._initParams.VisualizationData",
                                "VisualizationData");
                    }
                } else {
                    
                    hostElement.getMessageManager().AddError(
                            "Node <Columns> not found or does not have exactly 2 child nodes",
                            hostElement.getTimestamp());
                }
            } else {
                reportMissing("this._visualElem", "IVisualElem8");
            }
        } else {
            reportMissing("visualElementIEC",
                    "IDynamicArrayElementGetterProvider");
        }
    }

    /**
     * associate visualElements with the template of their column
     * 
     * @param columns
     *            children searched for the column's template
     * @param visuElements
     *            the cell elements of the column
     * @param rowIdx
     *            index of the column whose template is used
     * @param rowOffset
     *            position of the first cell
     * @return one cell context per element, or null if no template was found
     */

    protected ElementAccess[] createCellDelegates(ElementCollection columns,
            IVisualElementIEC[] visuElements, int rowIdx, int rowOffset) {
        ElementAccess[] result = null;
        if (null != visuElements) {
            String cellTemplateName =
                    String.format("Columns.Column.[%1$s].Template",rowIdx);

            boolean found = false;
            int max = columns.getElementCount();
            int elem = 0;
            ElementDescriptor visuElement = null;
            while (!found && elem < max) {
                visuElement =  columns.getChild(elem);
                if (visuElement.getCaption().equals(cellTemplateName)) {
                    found = true;
                } else {
                    elem++;
                }
            }

            if (found) {
                // for one cell:
                ElementCallContext context = null;
                result =
                        new ElementAccess[visuElements.length];
                for (int k = 0; k < visuElements.length; k++) {
                    context =
                            new ElementCallContext(visuElement,
                                    visuElements[k],
                                    hostElement.getUpdateCount());
                    // Positions are absolute rows, e.g. offset 1 gives 1, 2, 3 for k = 0, 1, 2.
                    context.setPosition(rowOffset + k);
                    result[k] = context;
                }
            }
        }
        return result;
    }

    /**
     * offsets an array of method expressions to the given row
     * 
     * @param methods
     *            the method expressions
     * @param rowOffset
     *            the first row index
     * @param row
     *            the row relative to rowOffset
     * @return the offset expressions, or methods if it is null
     */
    private ActivatableExpression[] offsetMethods(
            ActivatableExpression[] methods, int rowOffset, int row) {
        ActivatableExpression[] offsetPointer = null;
        // the row index is limited by _currentRow
        int currentRow = Math.min(rowOffset + row, _currentRow);
        String currRowStr = String.format("%1$s",currentRow);
        offsetPointer = methods;
        if (null != methods) {
            offsetPointer =
                    new ActivatableExpression[methods.length];
            for (int k = 0; k < methods.length; k++) {
                String varName =
                        resolveVariableName(methods[k], currRowStr);
                // A null name means the expression has no row-dependent part, so the original
                // expression is kept as it stands.
                if (varName == null) {
                    offsetPointer[k] = methods[k];
                } else {
                    // use line number to build variable name
                    offsetPointer[k] =
                            (ActivatableExpression) methods[k]
                                    .withValue(varName);
                }
            }
        }
        return offsetPointer;
    }

    /**
     * this method takes an array of text fields' pointer targets and composes
     * full variable names (adding the current row).
     * 
     * @param textFields
     *            the text field expressions
     * @param rowOffset
     *            the first row index
     * @param row
     *            the row relative to rowOffset
     * @return the offset expressions, or textFields if it is null
     */
    protected ExpressionValue[] offsetVariables(
            ExpressionValue[] textFields, int rowOffset, int row) {
        ExpressionValue[] offsetfields = textFields;
        // the row index is limited by _currentRow
        int currentRow = Math.min(rowOffset + row, _currentRow);
        String currRowStr = String.format("%1$s",currentRow);
        offsetfields = textFields;
        if (null != textFields) {
            offsetfields = new ExpressionValue[textFields.length];
            for (int k = 0; k < textFields.length; k++) {
                String varName =
                        resolveVariableName(textFields[k], currRowStr);
                // A null name keeps the original expression instead of a derived one.
                if (varName == null) {
                    offsetfields[k] = textFields[k];
                } else {
                    // use line number to build variable name
                    offsetfields[k] =
                            ((ExpressionValue) textFields[k])
                                    .withValue(varName);
                }
            }
        }
        return offsetfields;
    }

    /**
     * Handle variable names that may need to be offset by some row index
     * 
     * @param arguments
     *            the arguments
     * @param asArguments
     *            receives the arguments that do not need row index
     *            replacement, or null
     * @param byteArrayArguments
     *            receives the arguments that do, or null
     */
    protected void splitVariables(ExpressionValue[] arguments,
            Holder<ExpressionValue[]> asArguments,
            Holder<ExpressionValue[]> byteArrayArguments) {
        asArguments.value = null;
        byteArrayArguments.value = null;
        if (null != arguments) {
            ArrayList<ExpressionValue> asArgumentsList =
                    new ArrayList<ExpressionValue>();
            ArrayList<ExpressionValue> byteArrayArgumentsList =
                    new ArrayList<ExpressionValue>();
            ExpressionValue nextSrcExpr = null;
            for (int i = 0; i < arguments.length; i++) {
                // arguments without a value are dropped
                if (null != arguments[i].getValue()) {
                    // Only string values can carry the INDEX marker, so every other value goes to
                    // the plain arguments.
                    if (arguments[i].getValue() instanceof String) {
                        if (isIndexVariable((String) arguments[i].getValue())) {
                            byteArrayArgumentsList.add(arguments[i]);
                        } else {
                            asArgumentsList.add(arguments[i]);
                        }
                    } else {
                        // non-string values
                        asArgumentsList.add(arguments[i]);
                    }
                }
            }
            if (0 < asArgumentsList.size()) {
                asArguments.value = asArgumentsList
                        .toArray(new ExpressionValue[0]);
            }
            if (0 < byteArrayArgumentsList.size()) {
                byteArrayArguments.value = byteArrayArgumentsList
                        .toArray(new ExpressionValue[0]);
            }
        }
    }

    /**
     * determines what is to be treated as an INDEX variable
     * 
     * @param source
     *            some flat String (typically the part of a stored expression)
     * @return true for a variable name containing the index.
     */
    private boolean isIndexVariable(String source) {
        boolean ready = true;
        // String.equals(null) is false for any string and a null source throws before this point,
        // so the else branch is always taken.
        if (source.equals(null)) {
            ready = false;
        } else {
            // The kind-aware match is used only when the host offers a kind and the delegate is a
            // ValueAssigner; otherwise the plain match is used.
            if (hostElement instanceof ExtendedRuntimeInitializer
                    && tableDelegate instanceof ValueAssigner) {
                ExtendedRuntimeInitializer extendedRuntime = 
                        (ExtendedRuntimeInitializer) hostElement;
                ready = tableDelegate.assignValue(source, "INDEX", extendedRuntime.getKind());
            } else {
                ready = tableDelegate.hasValue(source, "INDEX");
            }
        }

        return ready;
    }

    /**
     * gets a row index (as a string) and uses it to compose a variable name
     * 
     * @param variable
     *            e.g. an ExpressionValue
     * @param rowIndex
     *            a String containing a decimal number.
     * @return the resolved variable name, or null
     */
    private String resolveVariableName(ExpressionValue variable,
            String rowIndex) {
        ExpressionSource source = null;
        String result = null;
        // Values that are not strings leave source null, and that null is passed on to the
        // delegate.
        if (null != variable.getValue()) {
            if (variable.getValue() instanceof String) {
                source =
                        _sourceFactory
                                .createSource((String) variable.getValue());
            }
        }
        result =
                tableDelegate.evaluateText(source, rowIndex, getExpressionContext());
        return result;
    }

    /**
     * write errors about mismatching property types
     * 
     * @param argument
     *            variable missing or mismatching attributes
     * @param type
     *            intended type
     */
    protected void reportMissing(String argument, String type) {
        String _msg =
                String.format(ErrorMessages.complexElementVariableMismatch(), argument, type);
        hostElement.getMessageManager().AddError(_msg, hostElement.getTimestamp());
    }

    /**
     * simulate a call to a cell inside the table (click, mouse over etc.)
     * 
     * @param cellSettings
     *            Table settings from the caller (e.g. nColumn, nRow, mouse
     *            cursor position etc.)
     * @param globalContext
     *            used to create the mouse position
     */
    protected void handleMouseEvent(IGenericGetterProvider cellSettings,
            IGlobalContext globalContext) {
        short row = readShort(cellSettings, rowKey);
        short column = readShort(cellSettings, columnKey);
        short eventNo = 0;
        eventNo = readShort(cellSettings, methodKey);
        short left = readShort(cellSettings, mouseXKey);
        short top = readShort(cellSettings, mouseYKey);
        IVisuStructPoint mousePos = null;
        IInputDelegate inputDelegate = null;
        // Row and column index _cellElements directly, so a row at or above _rowCount or a column
        // at or above _columnCount throws. Cells of columns that are not enabled stay null and the
        // event is ignored.
        if (null != _cellElements[row][column]) {
            _hitRow = row;

            // load a mouse position data structure for the method calls
            IVisuStructPoint ptStruct =
                    ((IVisuGeneratedAssemblyObjectFactory) hostElement
                            .getAssemblyFactory())
                            .CreateIVisuStructPoint(left, top,
                                    globalContext);
            mousePos = ptStruct;
            hostElement.getConfig().setHandler(this);
            VisualElementHandler visuEventHandler = null;

            if (_elementDelegates
                    .containsKey(_cellElements[row][column])
                    && _elementParams
                            .containsKey(_cellElements[row][column])) {
                ElementDescriptor visuElemAttrs =
                        _elementParams.get(_cellElements[row][column]);
                inputDelegate =
                        _elementDelegates
                                .get(_cellElements[row][column]);
                visuEventHandler =
                        (VisualElementHandler) (inputDelegate instanceof VisualElementHandler ? inputDelegate
                                : null);
                if (null != visuEventHandler) {
                    // give the handler context information about the cell
                    visuEventHandler
                            .onElement(_cellElements[row][column]);
                    visuEventHandler.onElementType(visuElemAttrs);
                    visuEventHandler.onExpressionHandler(this);
                }
            }

            IVisuStructClientData clientData = null;
            if (null != hostElement.getVisualizationData()) {
                clientData =
                        hostElement.getVisualizationData()
                                .getClientData();
            }

            // let the associated delegate do the actual method call
            int dummy = -1;
            // inputDelegate is only set when the cell has both a delegate and a descriptor; cells
            // of enabled columns get both in buildColumns. Event numbers other than 2, 3, 5, 6 and
            // 7 are ignored, and so is 4.
            switch (eventNo) {
            case 2:
                inputDelegate.ExecuteMouseClick(clientData,
                        mousePos, dummy);
                break;
            case 3: {
                inputDelegate.ExecuteMouseDown(clientData, mousePos,
                        dummy);
                break;
            }
            case 5: {
                inputDelegate.ExecuteMouseLeave(clientData, dummy);
                break;
            }
            case 6: {
                inputDelegate.ExecuteMouseMove(clientData, mousePos,
                        dummy);
                break;
            }
            case 7: {
                inputDelegate.ExecuteMouseUp(clientData, mousePos,
                                dummy);
                break;
            }
            }
            // The handler state is cleared after the call so that later calls to the same delegate
            // do not see this cell, its descriptor or this resolver.
            if (null != visuEventHandler) {
                // let go of the context, see above
                visuEventHandler
                        .onElement((IVisualElementIEC) null);
                visuEventHandler
                        .onElementType((ElementDescriptor) null);
                visuEventHandler
                        .onExpressionHandler((ExpressionEvaluator) null);
            }
            // The config context set before the call is reset here, but only on this path; an
            // exception thrown by the delegate leaves it set.
            hostElement.getConfig().setHandler(null);
        }
    }

    /**
     * load new cell values and text elements into complex elements
     * 
     * @param visualElementIEC
     *            the IVisualElementIEC for the whole table element
     * @param globalContext
     *            the global context
     */
    protected void refreshCells(IVisualElementIEC visualElementIEC,
            IGlobalContext globalContext) {

        // update texts (VisuFbAnalyzeTextVarsConverted).
        ExpressionValue[] intermediate = null;
        ExpressionValue[] aTextList = null;
        Set<IGenericSetterProvider[]> textSets =
                _providerVariables.keySet();

        for (IGenericSetterProvider[] textSet : textSets) {
            // Each text set has exactly one stored expression, wrapped in an array so that
            // offsetVariables can be reused.
            intermediate = new ExpressionValue[1];
            intermediate[0] =
                    (ExpressionValue) _providerVariables.get(textSet);
            // correct for the table's current scroll offset
            for (int j = 0; j < textSet.length; j++) {
                aTextList =
                        offsetVariables(intermediate,
                                _rowOffset + _startRow, j);
                // text update
                IVariableResetter resetter = 
                        (IVariableResetter) (textSet[j] instanceof IVariableResetter ? textSet[j] : null);
                // Old variables are reset before the new expression is assigned, because the
                // expression now points at another row.
                if(null != resetter) {
                    resetter.ResetVariables(globalContext);
                }
                
                textSet[j].SetValueGeneric(
                        "pstTextVariable",
                        aTextList[0].getValue());
                textSet[j].SetValueGeneric("pVarText",
                        aTextList[0].getValue());
            }
        }
        Set<IVisualElementIECGenericAccess[]> variables =
                _accessVariables
                .keySet();
        // update the index variables of the cell elements
        Hashtable<Long, Object> values = null;
        TableBuilder assignmentTool =
                hostElement.getVisualizationData().getAssignmentTools();
        for (IVisualElementIECGenericAccess[] varSet : variables) {
            ExpressionValue[] varList =
                    _accessVariables.get(varSet);
            // correct for the table's current scroll offset
            for (int j = 0; j < varSet.length; j++) {
                aTextList =
                        offsetVariables(varList, _rowOffset + _startRow,
                                j);
                // set the variables using an expression table
                values = assignmentTool.buildTable(aTextList);
                varSet[j].SetValuesGeneric(values);
            }
        }

        // first throw out existing method references
        _accessMethods.clear();
        Set<IVisualElementIECGenericAccess[]> elemAndMethodPairs =
                _accessArrayMethods
                .keySet();
        ActivatableExpression[] methodList = null;
        // rebuild existing method references
        for (IVisualElementIECGenericAccess[] elemSet : elemAndMethodPairs) {
            methodList = _accessArrayMethods.get(elemSet);

            for (int j = 0; j < elemSet.length; j++) {
                // correct for the table's current scroll offset
                ActivatableExpression[] offsetPointer =
                        offsetMethods(methodList,
                                _rowOffset + _startRow, j);
                // register methods for VisuEvent objects
                _accessMethods.put(elemSet[j], offsetPointer);
            }
        }

        // delegateCellAccesses contains the same elements as
        // _elementDelegates, in the form of arrays
        IVisualizationData visuData =
            hostElement.getVisualizationData();
        Collection<IInputDelegate> delegates = delegateCellAccesses.keySet();
        VariableCollection cellVars = null;
        for (IInputDelegate d : delegates) {
            ElementAccess[] visuElements = delegateCellAccesses.get(d);
            VisualElementHandler handler = (VisualElementHandler) ((d instanceof VisualElementHandler) ? d : null);
            
            if (null != handler) {
                // shut down variable group for this element
                deactivate(handler);
            }

            // update the cells
            for (int j = 0; j < visuElements.length; j++) {
                if (visuElements[j] instanceof ElementCallContext) {
                ElementCallContext currentCell = (ElementCallContext) visuElements[j];
                // Positions now include the scroll start, so resolveElementExpressionWith resolves
                // each cell for the visible row.
                currentCell.setPosition(j + _rowOffset + _startRow);
                }
            }
            cellVars = visuData.getInputVariablesChecker().create(visuElements, this);
            if (null != handler) {
                // restore variable group for this element
                handler.setVariables(cellVars);

                // reactivate the variables
                activate(handler);
            }
        }

        Set<IGenericSetterProvider[]> elementSet =
                _providerVariables.keySet();

        // .Column.m_arrVisuFbAnalyzeTextVarsConverted[].SetValueGeneric("_owningElement
        // ",<new VisuElem>);
        for (IGenericSetterProvider[] columnRef : elementSet) {
            for (int j = 0; j < columnRef.length; j++) {
                // Each text replacer is pointed at the table element that is passed to this call.
                columnRef[j].SetValueGeneric("_owningElement",
                visualElementIEC);
            }
        }
    }

    private void deactivate(VisualElementHandler handler) {
        // deactivate touches every method in _accessMethods, not only those of this handler.
        assert handler != null;
        // shut down variable group for this element
        for (Watch var : handler.getVariables().getAllVariables()) {
            var.update();
        }

        for (OnlineExpression expr : handler.getVariables().getAllElements()) {
            expr.release();
        }

        for (ActivatableExpression[] methods : _accessMethods.values()) {
            if (null != methods) {
                for (ActivatableExpression method : methods) {
                    method.deactivate();
                }
            }
        }
    }

    /**
     * Mirror of deactivate, but this calls stop on the watches where deactivate calls update.
     */
    private void activate(VisualElementHandler handler) {
        // restore variable group for this element
        assert handler != null;
        for (Watch var : handler.getVariables().getAllVariables()) {
            var.stop();
        }

        for (OnlineExpression expr : handler.getVariables().getAllElements()) {
            expr.activate();
        }

        for (ActivatableExpression[] methods : _accessMethods.values()) {
            if (null != methods) {
                for (ActivatableExpression method : methods) {
                    method.activate();
                }
            }
        }
    }

    /**
     * Resolves a flat expression for the row of the given cell context.
     * 
     * @return the text of the resolved expression
     */
    @Override
    public String evaluate(String flatExpression, ElementAccess context) {
        // parse the pointer target expression into a source
        ExpressionSource variable = resolveElementExpressionWith(_sourceFactory
                .createSource(flatExpression), context);
        String result = variable.getText();
        return result;
    }

    /**
     * Resolves a flat expression for the row of the current call.
     * 
     * @return the text of the resolved expression
     */
    @Override
    public String evaluateSimple(String flatExpression) {
        // parse the pointer target expression into a source
        ExpressionSource variable = resolveElementExpression(_sourceFactory
                .createSource(flatExpression));
        String result = variable.getText();
        return result;
    }

    @Override
    public void resetVariables(IVisualElementIEC forElement,
            IVariableResetter visu) {
        if (null != forElement && null != visu) {
            // Variables are reset only when the element changes; the first call and repeated calls
            // for the same element only record it.
            if (null != _previousElement
                    && !forElement.equals(_previousElement)) {
                visu.ResetVariables(hostElement.getVisualization().getGlobalContext());
            }
            _previousElement = forElement;
        }
    }

    /**
     * read a value from a settings collection
     * 
     * @param cellSettings
     *            the full array of settings
     * @param name
     *            the name of the integer value to be converted
     * @return the contained value converted back to short
     */
    protected short readShort(IGenericGetterProvider cellSettings,
            String name) {
        Object data = cellSettings.GetValueGeneric(name);
        // The setting must hold an Integer; any other type or a missing value throws here. Values
        // outside the short range wrap, e.g. 70000 becomes 4464.
        short value = ((Integer) data).shortValue();
        return value;
    }

    /**
     * this method for row-specific expression resolution - is not for columns!
     * (e.g. ROWINDEX or $(Table.Books[ROWINDEX].Title)
     * 
     * @param source
     *            the expression to compute
     * @return the resolved expression, or source if the call type has no row
     */
    @Override
    public ExpressionSource resolveElementExpression(ExpressionSource source) {
        int line = 0;
        boolean relevant = false;
        // Only call types 0 and 2 have a row; for every other call type the source is returned
        // unchanged.
        switch (callType) {
        case 0:
            // AddColumns() => next cell
            relevant = true;
            line = _cellIndex;
            // Each resolution during call type 0 moves on to the next cell. If the expression
            // turned out not to be a row expression, the counter is taken back below, so only row
            // expressions use up a cell index.
            _cellIndex++;
            break;
        case 2:
            // MouseEvents() => row of mouse cursor
            relevant = true;
            line = _hitRow;
            break;
        default:
            break;
        }

        if (relevant) {
            boolean isRowExpression = false;
            // The absolute row is the first row index plus the scroll start plus the line, e.g.
            // offset 1, start 10, line 2 gives "13".
            String _rowIndex = String.format("%1$s" , _rowOffset + _startRow + line);
            Holder<Boolean> isRowExpressionHolder =
                    new Holder<Boolean>(isRowExpression);
            source =
                    tableDelegate.resolveSource(source, _rowIndex,
                            _sourceFactory, getExpressionContext(),
                            isRowExpressionHolder);
            if (!isRowExpressionHolder.value) {
                if (0 == callType) {
                    // no row expression: the cell index is used again
                    _cellIndex--;
                }
            }
        }
        return source;
    }

    /**
     * resolves an expression for the row of the given cell context.
     * 
     * @param source
     *            the expression to compute
     * @param context
     *            the cell context
     * @return the resolved expression, or source if context is no cell context
     */
    @Override
    public ExpressionSource resolveElementExpressionWith(
            ExpressionSource source, ElementAccess context) {
        if (context instanceof ElementCallContext) {
            ElementCallContext callContext = (ElementCallContext) context;
            // The position was set by createCellDelegates to rowOffset plus k and is moved again
            // by refreshCells to include the start row.
            String rowIndex = String.format("%1$s", callContext.getPosition());
            boolean isRowExpression = false;
            Holder<Boolean> isRowExpressionHolder =
                new Holder<Boolean>(isRowExpression);
            source =
                    tableDelegate.resolveSource(source, rowIndex, _sourceFactory,
                            getExpressionContext(), isRowExpressionHolder);
            isRowExpression = isRowExpressionHolder.value;
        } else {
            reportMissing("visualisationElement", "TableCellVisualElement");
        }
        return source;
    }

    private ElementHandle getExpressionContext() {
        ElementHandle context = null;
        if (hostElement instanceof ExtendedRuntimeInitializer) {
            ExtendedRuntimeInitializer extendedRuntime = (ExtendedRuntimeInitializer) hostElement;
            context = extendedRuntime.getKind();
        }
        return context;
    }
    
    /**
     * gets the owner reference.
     * 
     * @param globalContext
     *            ignored.
     * 
     * @return null or the visualisation element containing this one.
     */
    @Override
    public final IVisualElementIEC GetOwner(IGlobalContext globalContext) {
    	return owner;
    }

    /**
     * sets the owner reference.
     * 
     * @param globalContext
     *            ignored.
     * @param owner
     *            The visualelement that contains us.
     * @returns true
     */
    @Override
    public final boolean SetOwner(IVisualElementIEC owner,
            IGlobalContext globalContext) {
        this.owner = owner;
        return true;
    }
}
