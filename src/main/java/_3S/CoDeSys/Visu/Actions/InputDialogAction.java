/*
 * Collects the settings of a write-variable input from its description: the target variable,
 * optional min, max and title expressions, the input type and a password flag. buildFrames binds
 * the variable first, then min, max and title when present, and applyFrames reads the frames back
 * in that same order. At run time it configures the client's edit-box input with the variable,
 * limits and input flags. In dialog mode it also fills and opens the dialog named by the input
 * type.
 */
package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.impl.TypeFactory;
import _3S.CoDeSys.elements.InputAction;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.VisuGenerated.VisuClientContext;
import _3S.CoDeSys.VisuGenerated.IDialogInterface;
import _3S.CoDeSys.VisuGenerated.IDialogManagerBase;
import _3S.CoDeSys.VisuGenerated.IIntegratedVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisu_EditboxInput;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.FeatureAvailability;
import _3S.CoDeSys.VisuGenerated.TextException;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.text.Strings;
import app.protocol.AttributeReader;

import java.util.ArrayList;
import java.util.Stack;

final class InputDialogAction extends InputAction implements VisuFrameHandler
{
	private boolean editMode;
	private boolean passwordInput;

	private String dialogTitle;
	private String variableName;
	private String minValue;
	private String maxValue;
	private String inputType;
	
	private DataType minType = null;
	private DataType maxType = null;

	//-------------------------------------------------------------------------
	@Override
	public void startElement(String name, AttributeReader attributes, Stack<ElementHandler> parent)
	{
		super.startElement(name, attributes, parent);

		// Type is read for every tag but used only by Min and Max.
		String dataType = super.getStringAttr(attributes, "Type");
		
		if (name.equalsIgnoreCase("DialogTitle")) {
			this.dialogTitle = super.getExpressionValue(attributes);
		}
		else if (name.equalsIgnoreCase("Min")) {
			this.minValue = super.getExpressionValue(attributes);
			// buildFrames uses this as the min frame's type and falls back to a numeric any type
			// when it is null.
			this.minType  = TypeFactory.getInstance().create(dataType);
		}
		else if (name.equalsIgnoreCase("Max")) {
			this.maxValue = super.getExpressionValue(attributes);
			this.maxType  = TypeFactory.getInstance().create(dataType);
		}
	}

	//-------------------------------------------------------------------------
	@Override
	public void endElement(String name, Stack<ElementHandler> parent)
	{
		if (super.closeIfMatches(name, parent)) {
			return;
		}
		String content = super.buffer.toString();
		
		if (name.equalsIgnoreCase("InputType"))
		{
			this.inputType = content;
			
			// Special behaviour if inputType is empty
			if (Strings.isNullOrEmpty(this.inputType)) {
				this.editMode  = true;
			}
			else {
				this.editMode = content.equalsIgnoreCase("Edit");
			}
		}
		else if (name.equalsIgnoreCase("PasswordInput")) {
			this.passwordInput = Boolean.valueOf(content);
		}
		else if (name.equalsIgnoreCase("Variable")) {
			this.variableName = content;
		}
	}

	//-------------------------------------------------------------------------
	@Override
	public void applyFrames(VisuClientContext ctx, ValueBinding[] frames, ExpressionEvaluator expr, IIntegratedVisuOnlineManager mgr)
	{
		IVisuStructClientData client = ctx.getClientData();
		IVisu_EditboxInput input = client.Get_inputdata().Get_editboxinput();
		IGlobalContext gc = ctx.getVisualInstance().getGlobalContext();

		// SetDialog receives true exactly when the input is not in edit mode.
		input.SetDialog(!this.editMode, gc);

		int frameIndex = 0;
		// Frame 0 is always the variable, and its value also becomes the initial dialog text.
		String value = frames[frameIndex].getDescriptor().getValue().toString();
		frameIndex++;
		
		IVisualElementIEC element = ctx.getVisualElement();
		String variable = this.variableName;
		if (null != expr) {
			variable = expr.evaluateSimple(variable);
		}

		String min = null;
		String max = null;
		
		// The min and max frames exist only when their expressions are non-empty, as in
		// buildFrames. Example: with min and title set but no max, the variable is at 0, min at 1
		// and title at 2.
		if (!Strings.isNullOrEmpty(this.minValue))
		{
			min = frames[frameIndex].getDescriptor().getValue().toString();
			frameIndex++;
		}
		if (!Strings.isNullOrEmpty(this.maxValue))
		{
			max = frames[frameIndex].getDescriptor().getValue().toString();
			frameIndex++;
		}
		
		input.SetVariables(element, variable, min, max, gc);

		input.SetCallingElement(element, gc);
		
		// Update input flags
		Object erohPassword = ctx.getEnumLookup().GetEnumValue("Visu_InputFlags", "Password");
		// The enum value must be a Short for this unboxing to succeed.
		short flagPassword = (Short)erohPassword;
		short flag = input.__getInputFlags(gc);

		if (this.passwordInput) {
			// Example with flag 4 and a password bit of 2: turning password on gives 6, while
			// turning it off masks with the complement of 2 and leaves 4.
			flag |= flagPassword;
		} else {
			// Clear the password flag
			flag = (short)((int)flag & (0xFFFFFFFF ^ flagPassword));
		}
		// The flags are stored before any dialog opens, and the same value is passed to the dialog
		// as flags.
		input.__setInputFlags(flag, gc);

		// Immediately open the input dialog
		if (!this.editMode)
		{
			IDialogManagerBase dm = ctx.getVisualInstance().getVisuManager().GetDialogManagerBase(gc);
			// The input type doubles as the dialog name; a missing dialog throws after the
			// edit-box input has already been configured.
			IVisualisationDialogIEC dlg = dm.GetDialog(this.inputType, gc);
			if (null == dlg)
			{
				String em = String.format("Dialog <%1$s> to open not found.", this.inputType);
				throw new TextException(em);
			}
			
			IDialogInterface idi = dm.GetClientInterface(dlg, client, gc);
			// Without a client interface the dialog still opens, but none of its fields are set.
			if (null != idi)
			{
				String stTitle = "";
				
				idi.SetValue("bInit", true);
				// The title frame is read only here, so in edit mode it stays unread.
				if (!Strings.isNullOrEmpty(dialogTitle))
				{
					stTitle = frames[frameIndex].getDescriptor().getValue().toString();
					frameIndex++;
				}
				idi.SetValue("stTitle", stTitle);
				
				// Missing limits reach the dialog as empty strings.
				if (null == min) {
					min = "";
				}
				if (null == max) {
					max = "";
				}
				
				idi.SetValue("stMin", min);
				idi.SetValue("stMax", max);
				idi.SetValue("stVariableValue", value);
				
				String  stOutputValue = value;			
				if (this.passwordInput)
				{
					// Each character becomes a star, so abc shows as ***, while stVariableValue
					// still gets the real value.
					char[] chars = new char[value.length()];
					for (int i = 0; i < value.length(); i++) {
						chars[i] = '*';
					}
					stOutputValue = new String(chars);
				}
				idi.SetValue("stOutputValue", stOutputValue);
				idi.SetValue("flags", (short)flag);
				
				dlg.SetDialogInterface(idi, gc);
			}
			
			dm.OpenDialog(dlg, client, true, null, gc);
		}
	}

	//-------------------------------------------------------------------------
	@Override
	public boolean checkFrames(ValueBinding[] frames, ExpressionEvaluator mgr)
	{
		// Pattern is determined by "editMode" flag.
		return (false);
	}

	//-------------------------------------------------------------------------
	@Override
	public ValueBinding[] buildFrames(ElementDescriptor owner, ExpressionEvaluator expr, app.core.ComponentId binding)
	{
		ArrayList<ValueBinding> lst = new ArrayList<ValueBinding>();

		// The variable frame always comes first, matching frame 0 in applyFrames.
		lst.add(new VisuVariable(this.variableName, ValueTypeRef.anyType, expr));
		
		ValueTypeRef vtr = null;
		
		if (!Strings.isNullOrEmpty(this.minValue))
		{
			if (null == this.minType) {
				vtr = (ValueTypeRef)ValueTypeRef.anyNumType;
			} else {
				vtr = new ValueTypeRef(this.minType);
			}
			lst.add(new VisuVariable(this.minValue, vtr, expr));
		}
		
		if (!Strings.isNullOrEmpty(this.maxValue))
		{
			if (null == this.maxType) {
				vtr = (ValueTypeRef)ValueTypeRef.anyNumType;
			} else {
				vtr = new ValueTypeRef(this.maxType);
			}
			lst.add(new VisuVariable(this.maxValue, vtr, expr));
		}
		
		if (!Strings.isNullOrEmpty(this.dialogTitle)) {
			// The title frame comes last and is typed as a string.
			lst.add(new VisuVariable(this.dialogTitle, ValueTypeRef.stringType, expr));
		}
		
		return (lst.toArray(new ValueBinding[0]));
	}

	//-------------------------------------------------------------------------
	@Override
	public void refreshFrame(ElementDescriptor owner, ExpressionEvaluator expr, app.core.ComponentId binding) {
		// Not required here...
	}

	//-------------------------------------------------------------------------
	@Override
	public FeatureAvailability getFrameState() {
		return (FeatureAvailability.Always);
	}

	//-------------------------------------------------------------------------
	@Override
	public String getFrameLabel() {
		return ("Write a Variable ");
	}

	//-------------------------------------------------------------------------
	@Override
	public String getFrameKey() {
		return ("");
	}
}
