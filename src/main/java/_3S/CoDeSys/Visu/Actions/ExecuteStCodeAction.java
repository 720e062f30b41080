/*
 * Turns a parsed ST body into a list of nodes, one per assignment or call expression, where each
 * node declares its own frames and later executes against them. buildFrames concatenates every
 * node's frames in list order, and each frame carries its node as owner. applyFrames walks that
 * same array, asks each frame's owner to execute starting at that index, and continues after the
 * last frame the node reports. The frame counts a node creates in createVariables and the offset
 * its execute returns must therefore agree.
 */
package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.impl.TypeFactory;
import _3S.CoDeSys.expressions.ExpressionResolver;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.expressions.XmlExpressionParser;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.InputAction;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.VisuGenerated.FeatureAvailability;
import _3S.CoDeSys.VisuGenerated.IIntegratedVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.OnlineVariableHolder;
import _3S.CoDeSys.VisuGenerated.TypeInfo;
import _3S.CoDeSys.VisuGenerated.VisuClientContext;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.protocol.AttributeReader;
import app.text.Holder;
import app.text.Strings;

import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

final class ExecuteStCodeAction extends InputAction implements VisuFrameHandler
{
	/**
	 * Nodes in the order they complete; this order fixes both the frame layout and the order of
	 * execution.
	 */
	private final ArrayList<ActionNode> actions = new ArrayList<ActionNode>();

	@Override
	public void startElement(String name, AttributeReader attributes, Stack<ElementHandler> parent)
	{
		super.startElement(name, attributes, parent);
		
		//-------------------------------------------------------------------------
		// Assignment expression
		if (name.equalsIgnoreCase("IAssignmentExpression")) {
			String lvalueName = super.getStringAttr(attributes, "LValue");
			parent.push(new AssignmentAction(lvalueName));
		}		
		//-------------------------------------------------------------------------
		// Call expression
		else if (name.equalsIgnoreCase("ICallExpression")) {
			String procedureName = super.getStringAttr(attributes, "Callee");
			parent.push(new CallExpressionAction(procedureName));
		}
	}
	
	// Pick up all complete actions
	@Override
	public void childCompleted(Object child)
	{
		// Child objects of any other type are ignored.
		if (child instanceof AssignmentAction) {
			this.actions.add((AssignmentAction)child);
		}
		else if (child instanceof CallExpressionAction) {
			this.actions.add((CallExpressionAction)child);
		}
	}

	
	@Override
	public void applyFrames(VisuClientContext ctx, ValueBinding[] frames, ExpressionEvaluator expr, IIntegratedVisuOnlineManager mgr)
	{		
		try
		{
			// With no frames bound, no node runs.
			if (null == frames) {
				return;
			}
			
			IGlobalContext gc = ctx.getVisualInstance().getGlobalContext();
			// The visualisation also serves as the resolver that assignments use to parse their
			// right-hand side.
			ExpressionResolver er = (ExpressionResolver)ctx.getVisualisation();
			
			// Each node executes the frames starting at the given index and
			// returns the index after which the next node's frames follow.
			int i = 0;
			while (i < frames.length)
			{
				// getValue returns the owner each node passed into VisuVariable, so the cast
				// yields the node that made this frame. Example: an assignment at index 0 returns
				// 1, so the next i is 2; a VisuDlg_CheckedAppend call at 2 returns 6, so the next
				// i is 7.
				int consumed = ((ActionNode)frames[i].getValue()).execute(frames, i, mgr, er, gc);
				i = consumed + 1;
			}
		}
		catch (Exception ex) { }
	}
	
	@Override
	public boolean checkFrames(ValueBinding[] frames, ExpressionEvaluator expr)
	{
		// The frame pattern is not checked for this action.
		return (false);
	}

	@Override
	public ValueBinding[] buildFrames(ElementDescriptor owner, ExpressionEvaluator expr, app.core.ComponentId binding)
	{
		ArrayList<ValueBinding> lst = new ArrayList<ValueBinding>();
		
		// Each node's frames are appended in order; a node that returns null adds none.
		for (ActionNode node : this.actions)
		{
			// Append frames for current action
			VisuVariable[] frames = node.createVariables(expr);
			if (null != frames)
			{
				for (int i = 0; i < frames.length; i++) {
					lst.add(frames[i]);
				}
			}
		}
		return (lst.toArray(new ValueBinding[0]));		
	}

	@Override
	public void refreshFrame(ElementDescriptor owner, ExpressionEvaluator expr, app.core.ComponentId binding) {
		// Not required here...
	}

	
	@Override
	public FeatureAvailability getFrameState() {
		return (FeatureAvailability.Always);
	}

	@Override
	public String getFrameLabel() {
		return ("Execute ST-Code");
	}

	@Override
	public String getFrameKey() {
		return ("");
	}

	/**
	 * createVariables declares the frames a node needs; execute reads them starting at index and
	 * returns the index of the node's last frame.
	 */
	private interface ActionNode
	{
		VisuVariable[] createVariables(ExpressionEvaluator expr);
		int execute(ValueBinding[] frames, int index, IIntegratedVisuOnlineManager mgr, ExpressionResolver resolver, IGlobalContext gc);
	}
	
	
	/**
	 * One call input, holding the type from its InputAssign tag (null when the tag has no Type)
	 * and the expression text from the RValue tag that follows it.
	 */
	private final class CallArgument
	{
		private String value;
		private final DataType type;
		
		CallArgument(DataType type) {
			this.type = type;
		}
		
		void setValue(String value) {
			this.value = value;
		}
		
		String getValue() {
			return (this.value);
		}
		
		DataType getType() {
			return (this.type);
		}
	}

	
	/**
	 * Acts only for the three checked-input callees matched by name; any other callee still
	 * creates frames but does nothing when executed.
	 */
	private final class CallExpressionAction extends BaseElementHandler implements ActionNode
	{
		private static final String STAR  = "*";
		private static final String MINUS = "-";
		
		private final String callee;
		private final ArrayList<CallArgument> arguments;
		
		CallExpressionAction(String calleeName) {
			this.callee = calleeName;
			this.arguments = new ArrayList<CallArgument>();
		}
		
		@Override
		public String getElementName() {
			return ("ICallExpression");
		}

		@Override
		public void startElement(String name, AttributeReader attributes, Stack<ElementHandler> parent)
		{
			super.startElement(name, attributes, parent);
			
			if (name.equalsIgnoreCase("InputAssign"))
			{
				// Stays null when the Type attribute is absent or empty, which createVariables
				// later maps to the any type.
				DataType type = null;
				
				String iecType = super.getStringAttr(attributes, "Type");
				if (!Strings.isNullOrEmpty(iecType)) {
					type = TypeFactory.getInstance().create(iecType);
				}
				CallArgument arg = new CallArgument(type);
				this.arguments.add(arg);
			}
			else if (name.equalsIgnoreCase("RValue"))
			{
				String el = super.getExpressionValue(attributes);
				// An RValue is attached to the most recently opened InputAssign, so one must come
				// before it; with an empty list, get(-1) throws.
				CallArgument arg = this.arguments.get(this.arguments.size() - 1);
				arg.setValue(el);
			}
		}

		
		@Override
		public VisuVariable[] createVariables(ExpressionEvaluator expr) 
		{
			Vector<VisuVariable> lst = new Vector<VisuVariable>();
			
			for (CallArgument arg : this.arguments)
			{
				TypeInfo type = ValueTypeRef.anyType;
				DataType dt = arg.getType();
				if (null != dt) {
					type= new ValueTypeRef(dt);
				}
				
				VisuVariable var = null;
				String name = arg.getValue();
				// Arguments without expression text create no frame, so the frame count equals the
				// number of non-empty arguments.
				if (!Strings.isNullOrEmpty(name))
				{
					// The password flag expression is bound to the "flags" variable
					if (name.equals("(flags = VisuElems.Visu_InputFlags.Password)")) {
						name = "flags";
					}

					var = new VisuVariable(name, type, expr, this);
					lst.addElement(var);
				}
			}

			return (lst.toArray(new VisuVariable[0]));
		}		

		@Override
		public int execute(ValueBinding[] frames, int index, IIntegratedVisuOnlineManager mgr, ExpressionResolver resolver, IGlobalContext gc)
		{
			// For any other callee this stays at index, so applyFrames moves on by one frame.
			int consumed = index;
			
			if (this.callee.equals("VisuDlg_CheckedAppend"))
			{
				applyCheckedDialog(this.callee, frames, index, 5, gc);
				// index plus the count less one is the group's last frame; the callee's argument
				// count must match these offsets.
				consumed += 4;
			}
			else if (this.callee.equals("VisuDlg_CheckedBack"))
			{
				// Three frames: item text, input and checked flag, with no sign flag and no
				// pattern.
				applyCheckedDialog(this.callee, frames, index, 3, gc);
				consumed += 2;
			}
			else if (this.callee.equals("VisuDlg_CheckedChangeSign"))
			{
				// Four frames: the sign flag is read, but no pattern is.
				applyCheckedDialog(this.callee, frames, index, 4, gc);
				consumed += 3;
			}

			return (consumed);
		}

		
		
		//===============================================================================
		private void applyCheckedDialog(String callee, ValueBinding[] frames, int index, int count, IGlobalContext gc)
		{
			// Layout from index: item text, checked input, checked flag, then the optional sign
			// flag and pattern. The flag must hold a Boolean, and the text and input must hold
			// Strings, or the casts throw.
			Watch itemText     = frames[index].getDescriptor();
			Watch checkedInput = frames[index + 1].getDescriptor();
			Watch checkedFlag  = frames[index + 2].getDescriptor();

			final boolean isChecked = (Boolean)checkedFlag.getValue();
			
			// The following parameters are optional!
			boolean withSign       = false;
			String  checkedPattern = "";

			if (count > 3) {
				// The sign is on only when the value's text is exactly 1.
				withSign = frames[index + 3].getDescriptor().getValue().toString().equals("1");
			}
			
			if (count > 4) {
				checkedPattern = frames[index + 4].getDescriptor().getValue().toString();
			}
			
			String  text  = (String)itemText.getValue();
			String  input = (String)checkedInput.getValue();
			boolean set   = isChecked;

			if (callee.equals("VisuDlg_CheckedAppend"))
			{
				// Holders let one helper change all three values; the results are copied back into
				// the locals afterwards.
				Holder<String>  hText  = new Holder<String>(text);
				Holder<String>  hInput = new Holder<String>(input);
				Holder<Boolean> hSet   = new Holder<Boolean>(set);
				
				appendCheckedValue(hText, hInput, hSet, withSign, checkedPattern);
				
				text  = hText.value;
				input = hInput.value;
				set   = hSet.value;
			}
			else if (callee.equals("VisuDlg_CheckedBack"))
			{
				Holder<String>  hText  = new Holder<String>(text);
				Holder<String>  hInput = new Holder<String>(input);
				Holder<Boolean> hSet   = new Holder<Boolean>(set);
				
				backspaceInputs(hText, hInput, hSet);

				text  = hText.value;
				input = hInput.value;
				set   = hSet.value;
			}
			else if (callee.equals("VisuDlg_CheckedChangeSign"))
			{
				Holder<String>  hText  = new Holder<String>(text);
				Holder<String>  hInput = new Holder<String>(input);
				Holder<Boolean> hSet   = new Holder<Boolean>(set);
				
				changeSign(hText, hInput, hSet, withSign);

				text  = hText.value;
				input = hInput.value;
				set   = hSet.value;
			}

			// Only watches that are online variable holders are written back; the text and input
			// are written as strings and the flag as a value.
			if (itemText instanceof OnlineVariableHolder) {
				OnlineVariableHolder holder = (OnlineVariableHolder)itemText;
				holder.getOnlineVariable().WriteValueAsString(text, gc);
			}
			if (checkedInput instanceof OnlineVariableHolder) {
				OnlineVariableHolder holder = (OnlineVariableHolder)checkedInput;
				holder.getOnlineVariable().WriteValueAsString(input, gc);
			}
			if (checkedFlag instanceof OnlineVariableHolder) {
				OnlineVariableHolder holder = (OnlineVariableHolder)checkedFlag;
				holder.getOnlineVariable().WriteValue(set, gc);
			}
		}

		
		
		//============================== Helper functions =============================
		private void resetCheckedInputs(Holder<String> text, Holder<String> input, Holder<Boolean> set)
		{
			// A set flag means the previous entry is complete, so the next edit starts from empty
			// strings and the flag is cleared. Example: set true, text 12 and input 12 become
			// empty, empty and false.
			if (set.value.booleanValue())
			{
				// Clear both strings and the set flag
				text.value  = "";
				input.value = ""; 
				set.value   = false;
			}
		}
		
		private boolean appendCheckedValue(Holder<String> text, Holder<String> input, Holder<Boolean> set, boolean signed, String pattern)
		{
			// Example: with input 12, text 12, set false and pattern 3, unsigned mode gives input
			// 123 and text 123, while signed mode gives input 123 and text 12*.
			resetCheckedInputs(text, input, set);
			
			// Append the pattern to the input
			input.value += pattern;

			if (signed) {
				text.value += STAR;
			}
			else  {
				text.value = input.value;
			}
			return (true);
		}
		
		private boolean backspaceInputs(Holder<String> text, Holder<String> input, Holder<Boolean> set)
		{
			resetCheckedInputs(text, input, set);
			
			// Each string independently loses its last character; an empty string stays empty.
			if (input.value.length() > 0) {
				input.value = input.value.substring(0, input.value.length() - 1);
			}
			if (text.value.length() > 0) {
				text.value = text.value.substring(0, text.value.length() - 1);
			}
			return (true);
		}
		
		private boolean changeSign(Holder<String> text, Holder<String> input, Holder<Boolean> set, boolean signed)
		{
			resetCheckedInputs(text, input, set);
			
			// An empty input gets no sign.
			if (input.value.length() > 0)
			{
				if (input.value.charAt(0) == '-')
				{
					// Remove minus
					input.value = input.value.substring(0, 0) + input.value.substring(1);
					if (signed) {
						// Remove first character
						text.value = text.value.substring(0, 0) + text.value.substring(1);
					}
				}
				else
				{
					// Insert minus
					input.value = MINUS + input.value;
					if (signed) {
						// Insert star
						text.value += STAR;
					}
				}
			}
			
			// In unsigned mode the text always mirrors the input.
			if (!signed) {
				text.value = input.value;
			}
			return (true);
		}
	}

	
	/**
	 * Assigns an expression to a target through two frames: the target at index and the value
	 * expression at index + 1.
	 */
	private final class AssignmentAction extends BaseElementHandler implements ActionNode
	{
		private final String target;
		private String value;
		/**
		 * The parsed right-hand side, created on the first execute and reused afterwards.
		 */
		private OnlineExpression resolved;
		
		AssignmentAction(String target) {
			this.target = target;
		}
		
		@Override
		public String getElementName() {
			return ("IAssignmentExpression");
		}

		@Override
		public void startElement(String name, AttributeReader attributes, Stack<ElementHandler> parent)
		{
			super.startElement(name, attributes, parent);
			
			if (name.equalsIgnoreCase("RValue")) {
				// A later RValue tag overwrites an earlier one.
				this.value = super.getExpressionValue(attributes);
			}
		}

		@Override
		public VisuVariable[] createVariables(ExpressionEvaluator expr) 
		{
			VisuVariable[] arr = new VisuVariable[2];
			arr[0] = new VisuVariable(this.target, ValueTypeRef.anyType, expr, this);
			// The second frame is always created, although only the __INDEX__ branch reads its
			// value.
			arr[1] = new VisuVariable(this.value, ValueTypeRef.anyType, expr, this);
			return (arr);
		}
		
		@Override
		public int execute(ValueBinding[] frames, int index, IIntegratedVisuOnlineManager mgr, ExpressionResolver resolver, IGlobalContext gc)
		{
			Watch left = frames[index].getDescriptor();
			
			// Text containing __INDEX__ is never parsed; any other text is parsed and its current
			// value is used.
			if (this.value.contains("__INDEX__")) {
				// Take the value from the following frame
				left.setPendingValue(frames[index + 1].getDescriptor().getValue());
			} else {
				if (null == this.resolved) {
					// Parsed once with type Any and the visualisation as resolver; later calls
					// reuse the result.
					this.resolved = XmlExpressionParser.getInstance().createFromText(this.value, IecType.Any, resolver);				
				}
				left.setPendingValue(this.resolved.getValue());
			}
			
			// Online variable holders are written directly; any other watch is written through the
			// online manager.
			if (left instanceof OnlineVariableHolder) {
				OnlineVariableHolder holder = (OnlineVariableHolder)left;
				holder.getOnlineVariable().WriteValue(left.getPendingValue(), gc);
			}
			else {
				mgr.WriteVariable(left);
			}
			
			// Returns the index of the second frame, so applyFrames resumes two frames later.
			return (index + 1);
		}			
	}
}
