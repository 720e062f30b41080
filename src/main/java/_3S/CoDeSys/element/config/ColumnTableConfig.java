package _3S.CoDeSys.element.config;

import _3S.CoDeSys.model.types.address.AddressInfoBase;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.ExpressionSourceFactory;
import _3S.CoDeSys.expressions.ParsedExpression;
import _3S.CoDeSys.expressions.XmlExpressionParser;
import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.visualization.Context;
import _3S.CoDeSys.expressions.SymbolResolver;
import _3S.CoDeSys.visualization.WebVisuProject;
import _3S.CoDeSys.elements.nodes.ChildNode;
import _3S.CoDeSys.elements.nodes.ComplexCallNode;
import _3S.CoDeSys.elements.nodes.ElementNode;
import _3S.CoDeSys.elements.nodes.ParseableNode;
import _3S.CoDeSys.elements.nodes.SetValueNode;
import _3S.CoDeSys.elements.ElementBuilder;
import _3S.CoDeSys.elements.TypeNodeProvider;
import _3S.CoDeSys.elements.ElementEditor;
import _3S.CoDeSys.elements.ElementSource;
import _3S.CoDeSys.elements.ElementCollection;
import _3S.CoDeSys.elements.MarkerItem;
import _3S.CoDeSys.elements.ConfigAccessor;
import _3S.CoDeSys.elements.VisuElement;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.VisuGenerated.Assignments.ManagedAssignment;
import _3S.CoDeSys.VisuGenerated.VisuStatusSource;
import _3S.CoDeSys.VisuGenerated.VisuDataUpdater;
import _3S.CoDeSys.VisuGenerated.ExpressionValue;
import _3S.CoDeSys.VisuGenerated.ActivatableExpression;
import _3S.CoDeSys.VisuGenerated.ExtendedRuntimeInitializer;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import app.text.Holder;

import java.util.Stack;

/**
 * 
 * {@link ElementEditor} of a column table element: counts the selected columns, computes the number of
 * visible rows and builds the column templates, expanding the {@link #INDEX_PLACEHOLDER} in template expressions.
 *
 */
@SuppressWarnings("nls")
public final class ColumnTableConfig extends ConfigBase implements ElementEditor {

	public static final String INDEX_PLACEHOLDER = "__INDEX__";

	/**
	 * ColumnTable support does not have any string values.
	 * 
	 * @see _3S.CoDeSys.element.ElementEditor#hasValue(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean hasValue(String sName, String finder) {
		// Reaching this is treated as a programming error when assertions are enabled; otherwise
		// it quietly answers false.
		assert(false);
		return false;
	}

	/**
	 * Not supported; always returns <code>null</code>.
	 */
	@Override
	public MarkerItem findElement(VisuElement column) {
		return null;
	}

	/**
	 * Returns the index of the first selected column after <code>columnIndex</code>,
	 * or the number of columns if there is none.
	 */
	@Override
	public int getIntAt(int columnIndex) {
		int idx = 0;
		VisuElement e = super.findPropertyByName("Columns.Column"); //$NON-NLS-1$
		if(null!=e && e instanceof ElementNode) {
			ParseableNode[] arr = ((ElementNode)e).getChildren().toArray(new ParseableNode[0]);
			ElementNode columnsNode = (ElementNode)e;
			if(null!=columnsNode) {
				boolean vis = false;
				int count = arr.length;
				// Indices up to and including columnIndex are skipped, so the scan starts at
				// columnIndex + 1.
				while(!vis && idx<count) {
					if(idx>columnIndex) {
						if(isColumnSelected(arr[idx])) {
							vis = true;
							break;
						}					
					}
					idx++;
				}
			}
		}
		// If no later column is selected, idx ends equal to the column count, which callers can
		// use as an end marker.
		return idx;
	}

	/**
	 * Returns the number of columns whose <em>Selected</em> property is <em>true</em>.
	 */
	@Override
	public int getMaxCount() {
		int cnt = 0;
		VisuElement e = super.findPropertyByName("Columns.Column"); //$NON-NLS-1$
		if(null!=e && e instanceof ElementNode) {
			ParseableNode[] arr = ((ElementNode)e).getChildren().toArray(new ParseableNode[0]);
			for(ParseableNode p : arr) {
				// Only a Boolean true counts; a string "true" or any other type leaves the column
				// unselected.
				if(isColumnSelected(p)) cnt++;
			}
		}
		return cnt;
	}

	/**
	 * Returns the number of rows fitting into the element's height, limited by the configured row count.
	 */
	@Override
	public int getMinCount() {
		int min = 0;
		int rowHeight = super.getIntProperty("RowHeight", 20); //$NON-NLS-1$
		boolean isShowHeader = isColumnHeaderShown();
		int staticHeight = super.getIntProperty("m_StaticPosition.iHeight", 1); //$NON-NLS-1$

		// With a header, one row height is taken from the usable height before rows are counted.
		if(isShowHeader) staticHeight -= rowHeight; // the column header takes one row
		// compute number of showable rows
		int showrows = staticHeight/rowHeight;
		// One extra row covers the partially visible row at the bottom, so the example above gives
		// 4.
		showrows++;
		// A missing RowCount yields 0, so the result is 0 whenever no row count is configured.
		min = Math.min(showrows, getRowCount());
		return min;
	}

	/**
	 * Table support does not have any string values.
	 * 
	 * @see _3S.CoDeSys.element.ElementEditor#getStringValue(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public String getStringValue(String a, String b, String c) {
		return null;
	}

	/**
	 * Inspects node <em>column[columnIndex]</em> for its <em>UseTemplate</em> attribute
	 * and returns <em>true</em> if set to <em>true</em>.
	 * 
	 * @see _3S.CoDeSys.element.ElementEditor#isIndexValid(int)
	 */
	@Override
	public boolean isIndexValid(int columnIndex) {
		ChildNode column = getColumn(columnIndex);
		// Throws NullPointerException if columnIndex refers to a node that is not a ChildNode,
		// because getColumn then returns null.
		SetValueNode val = findProperty(column, "UseTemplate");
		if(null==val) return false;
		Object v = val.getValue();
		// Unlike isColumnSelected, this goes through the converter, so non-Boolean values can also
		// count as true.
		return getConverter().ToBoolean(v);
	}

	/**
	 * Fills the sources and assignments of column <em>columnIndex</em> from its embedded template element,
	 * or creates a default set if the column has no template element.
	 * 
	 * @see _3S.CoDeSys.element.ElementEditor#assign(VisuElement,int,Holder,Holder,Object,ConfigAccessor)
	 */
	@SuppressWarnings({"nls"})
	@Override
	public void assign(VisuElement e, int columnIndex, Holder<Object> sourcesHolder, Holder<Object> assignmentsHolder,
			Object runtime, final ConfigAccessor accessor) 
	{
		// Without an ElementSource and an ExtendedRuntimeInitializer both holders are left
		// untouched.
		if(! (dataSource instanceof ElementSource && runtime instanceof ExtendedRuntimeInitializer)) return;
		ElementSource dSource = (ElementSource)dataSource;
		ExtendedRuntimeInitializer helper = (ExtendedRuntimeInitializer)runtime;
		ElementCollection resources = dSource.getSubElements();
		// For column 2 the embedded template caption searched for is
		// "Columns.Column.[2].Template".
		String caption = String.format("Columns.Column.[%1$s].Template", columnIndex);  //$NON-NLS-1$
		int count = 0;
		if(resources!= null) count = resources.getElementCount();
		boolean done = false;
		int counter = 0;
		// (A): try to find an embedded template element
		ElementDescriptor embedst = null;
		// counter stays on the matching element when the loop ends, so embedst holds the found
		// template.
		while(!done && counter<count) {
			embedst = resources.getElementAt(counter);
			done = caption.equals(embedst.getCaption());
			if(!done) counter++;
		}
		if(done) {
			// existing template
			TypeNodeProvider tnp = embedst.getTypeInfo();
			ElementBuilder b = new ElementBuilder();
			b.processElement(helper.getRootElement2(), null, null, null, null, null);
			Holder<ExpressionValue[]> indHolder = new Holder<ExpressionValue[]>(null);
			Holder<ActivatableExpression[]> assiHolder = new Holder<ActivatableExpression[]>(null);
			// Sources and assignments are built into temporary holders and copied only after the
			// build finishes.
			b.resolveArrays(tnp, 0, indHolder, assiHolder);
			sourcesHolder.value = indHolder.value;
			assignmentsHolder.value = assiHolder.value;
			return;
		}
		// (B): new template instance (internal)
		String strInstanceName;

		ExpressionValue[] sources = new ExpressionValue[2];
		VisuStatusSource o = (VisuStatusSource)ComponentRegistry.getInstance().createInstance(ElementBuilder.VISUAL_ELEMENT_GUID);
		strInstanceName = "%s"; //$NON-NLS-1$
		o.dispatch(390574330L, strInstanceName, null, false,0L, "String"); //$NON-NLS-1$
		sources[0] = o;

		o = (VisuStatusSource)ComponentRegistry.getInstance().createInstance(ElementBuilder.VISUAL_ELEMENT_GUID);
		// Throws NullPointerException if the column has no m_sColumnVariable property.
		strInstanceName = findProperty(getColumn(columnIndex), "m_sColumnVariable").getValue().toString(); //$NON-NLS-1$
		o.dispatch(2477733581L, strInstanceName, null, false,0L, "String"); //$NON-NLS-1$
		sources[1] = o;

		ManagedAssignment[] assigns = new ManagedAssignment[1];
		ManagedAssignment assign = (ManagedAssignment)ComponentRegistry.getInstance().createInstance(ElementBuilder.ERROR_ASSIGNMENT_GUID);
		strInstanceName = "<Literal Value=\"1\" Type=\"long\"/>";  //$NON-NLS-1$
		String strXpr = ""; //$NON-NLS-1$
		((VisuDataUpdater)assign).updateVisual(2589246937L, strInstanceName, strXpr, helper.getVisualizationData(), true, 0L, "");  //$NON-NLS-1$
		assigns[0] = assign;

		// Both holders are set together at the end, so callers never see sources without matching
		// assignments.
		sourcesHolder.value = sources;
		assignmentsHolder.value = assigns;
	}

	@Override
	@SuppressWarnings("cast")
	public String evaluateText(ExpressionSource source,String columnTemplate,Object helper) {
		Holder<Boolean> modified = new Holder<Boolean>(Boolean.FALSE);
		ExpressionSource tmp = resolveSource(source, columnTemplate, null, helper, modified);
		// Only text that actually contained the placeholder is reported; null means the source is
		// to be used unchanged.
		if(((Boolean)modified.value).booleanValue()) return tmp.getText();
		return null;
	}

	/**
	 * Replaces the index placeholder in <em>source</em> by <em>columnTemplate</em>. For a simple variable
	 * the expanded symbol is created and registered if it is not yet known.
	 */
	@Override
	public ExpressionSource resolveSource(ExpressionSource source,String columnTemplate,ExpressionSourceFactory factory, Object helper, Holder<Boolean> containsReference) {
		SymbolResolver resolver = (SymbolResolver)helper;
		ParsedExpression e = (ParsedExpression)source;
		if(e.hasStack()) {
			String text = source.getText();
			containsReference.value = Boolean.valueOf(text.contains(INDEX_PLACEHOLDER));
			// a wrapped placeholder becomes a long literal, any other occurrence the plain index
			String wrapped = BaseElementHandler.wrapVariable(INDEX_PLACEHOLDER);
			// With columnTemplate "3" this yields <Literal Value="3" Type="long"/>.
			String ind = String.format("<Literal Value=\"%1$s\" Type=\"long\"/>", columnTemplate); //$NON-NLS-1$
			text = text.replace(wrapped,ind);
			text = text.replace(INDEX_PLACEHOLDER,columnTemplate);
			ParsedExpression expanded = new ParsedExpression(text,resolver);
			Stack stack = e.getStack();
			int count = stack.size();
			Holder<Boolean> modified = new Holder<Boolean>(Boolean.FALSE);
			for(int i=0;i<count;i++) {
				Expression expr = (Expression)stack.elementAt(i);
				if(expr.isReference()) {
					if(!INDEX_PLACEHOLDER.equals(expr.getValue().toString())) {
						String strExpr = expr.getValue().toString();
						ParsedExpression temp = new ParsedExpression(strExpr,resolver);
						// Nested references are expanded only so that their symbols are
						// registered; the returned expressions are discarded and expanded already
						// covers them through the text replacement.
						resolveSource(temp,columnTemplate,factory,helper,modified);
					}
				}
			}
			return expanded;
		} else {
			AddressInfoBase iaddr = (AddressInfoBase)e.getNode();
			containsReference.value = Boolean.FALSE;
			if(null!=iaddr && iaddr.containsName(INDEX_PLACEHOLDER)) {
				containsReference.value = Boolean.TRUE;
				String oldtext = source.getText();
				String newtext = oldtext.replace(INDEX_PLACEHOLDER,columnTemplate);
				boolean needed = false;
				// A symbol for the expanded name is created only once; later calls find it and
				// reuse it.
				Context ctx = resolver.resolveVariable(newtext);
				if(null==ctx) needed = true;
				if(null==ctx) {
					AddressInfoBase iNew = iaddr.rename(INDEX_PLACEHOLDER,columnTemplate);
					// For XML text only the name between <Var> and </Var> is looked up; 5 is the
					// length of "<Var>".
					int posStart = oldtext.indexOf("<Var>"); //$NON-NLS-1$
					int posEnd = oldtext.indexOf("</Var>"); //$NON-NLS-1$
					if(0<=posStart && 0<=posEnd) {
						oldtext = oldtext.substring(posStart+5, posEnd);
					}
					ctx = resolver.resolveVariable(oldtext);
					// Throws NullPointerException if the unexpanded name is not a known symbol.
					ctx = ctx.withName(newtext);
					ctx.setInfo(iNew);
					resolver.register(ctx);
					ParsedExpression.getSharedFactory().register(ctx);
				}
				ParsedExpression strXpr = new ParsedExpression(newtext,resolver);
				// Only a newly created symbol's expression is registered, which avoids registering
				// it twice.
				if(needed) ParsedExpression.getSharedFactory().getWatch(strXpr);
				return strXpr;
			}
		}
		return source;
	}

	/**
	 * Return include column header or not.
	 * 
	 * @return <code>true</code> if property <em>ShowColumnHeader</em> is set and has value <code>true</code>.
	 */
	private boolean isColumnHeaderShown() {
		boolean isShown = false;
		VisuElement e = findPropertyByName("ShowColumnHeader"); //$NON-NLS-1$
		if(null!=e && e instanceof ComplexCallNode) {
			Object v = ((ComplexCallNode)e).getValue();
			if(null!=v) {
				isShown = getConverter().ToBoolean(v);
			}
		}
		return isShown;
	}

	/**
	 * Return number of available rows defined for this table element.
	 * <p>
	 * The <em>RowCount</em> property is searched in the column entries.
	 * 
	 * @return Value of property, 0 if not set. 
	 */
	private int getRowCount() {
		VisuElement e = findPropertyByName("Columns.Column"); //$NON-NLS-1$
		if(null!=e && e instanceof ElementNode) {
			ParseableNode[] arr = ((ElementNode)e).getChildren().toArray(new ParseableNode[0]);
			for(ParseableNode p : arr) {
				if(!(p instanceof ChildNode)) continue;
				ChildNode child = (ChildNode)p;
				for(SetValueNode val : child.getValueNodes()) {
					if("RowCount".equals(val.getKey())) { //$NON-NLS-1$
						Object v = val.getValue();
						// The first RowCount found in any column applies to the whole table.
						return getConverter().ToInt(v);
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Inspects literal value of built-in property <em>Selected</em>.
	 * @param p
	 * @return <code>true</code> if a <em>Selected</em> property has the Boolean value <code>true</code>, <code>false</code> otherwise.
	 */
	private boolean isColumnSelected(ParseableNode p) {
		if(!(p instanceof ChildNode)) return false;
		ChildNode child = (ChildNode)p;
		for(SetValueNode val : child.getValueNodes()) {
			if("Selected".equals(val.getKey())) {
				Object v = val.getValue();
				if(v instanceof Boolean && ((Boolean)v).booleanValue()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Return the n-th <em>ITableColumn</em> element of the table.
	 * @param index
	 * @return The column, or <em>null</em> if it is not a {@link ChildNode}.
	 */
	private ChildNode getColumn(int index) {
		ChildNode column = null;
		VisuElement pColumns = findPropertyByName("Columns.Column"); //$NON-NLS-1$
		if(null!=pColumns && pColumns instanceof ElementNode) {
			ParseableNode[] columns = ((ElementNode)pColumns).getChildren().toArray(new ParseableNode[0]);
			// Throws ArrayIndexOutOfBoundsException for an index outside the column list.
			if(columns[index] instanceof ChildNode) column = (ChildNode)columns[index];
		}
		return column;
	}

	/**
	 * Return {@link SetValueNode} for a specific property key or <em>null</em> if not found.
	 * @param column
	 * @param propName
	 * @return found node or <em>null</em>
	 */
	private SetValueNode findProperty(ChildNode column, String propName) {
		SetValueNode val = null;
		for(SetValueNode node : column.getValueNodes()) {
			if(propName.equals(node.getKey())) {
				val = node;
				break;
			}
		}
		return val;
	}

	/**
	 * Returns <em>true</em> if <em>columnText</em>, or one of the references in it, resolves to a symbol
	 * whose address contains the index placeholder.
	 */
	@Override
	public boolean assignValue(String columnText, String columnTemplate, Object O) {
		boolean matches = false;
		Stack stack = XmlExpressionParser.getInstance().parse(columnText);
		if(O instanceof SymbolResolver) {
			SymbolResolver resolver = (SymbolResolver)O;
			// Text that does not parse into references is treated as a single symbol name.
			if(stack.empty()) matches = hasIndexPlaceholder(columnText,resolver);
			else {
				// Returns true at the first reference whose symbol address contains the
				// placeholder.
				Expression[] source = (Expression[])stack.toArray(new Expression[0]);
				if(null!=source) {
					for(int i=0;i<source.length;i++) {
						if(source[i].isReference()) {
							if(hasIndexPlaceholder(source[i].getValue().toString(),resolver)) return true;
						}
					}
				}
			}
		}
		return matches;
	}

	/**
	 * Returns <em>true</em> if the symbol named <em>xpressionString</em> exists and its address contains the index placeholder.
	 * 
	 * @see #assignValue(String, String, Object)
	 */
	private boolean hasIndexPlaceholder(String xpressionString, SymbolResolver resolver) {
		Context ctx = resolver.resolveVariable(xpressionString);
		if(null==ctx) return false;
		AddressInfoBase iaddr = (AddressInfoBase)ctx.getInfo();
		// The address is assumed to be present whenever the symbol exists.
		return iaddr.containsName(INDEX_PLACEHOLDER);
	}

	////////////////////////////////////////////////////////////////////
	// revision ensurance APIs
	////////////////////////////////////////////////////////////////////

	/**
	 * Reads the special setting <em>ITableComplexElementDelegate3.IsGEV3_4_4_0</em>; <code>false</code> if it is not set.
	 */
	@Override
	public boolean isEditable() {
		String key = "ITableComplexElementDelegate3.IsGEV3_4_4_0"; //$NON-NLS-1$
		// The renderer must be a WebVisuProject here, otherwise the cast fails.
		String value = ((WebVisuProject)WebVisuContext.renderer).getSpecialSetting(key);
		// A missing setting means the project is not treated as legacy.
		if(null==value) return false;
		return Boolean.parseBoolean(value);
	}




}
