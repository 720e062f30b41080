/*
 * Reads a dialog name, a dialog result and a pad flag from the closing tags of its description. At
 * run time it looks the dialog up, writes the result as the runtime value of the matching
 * VISU_DIALOGRESULT enum member, and closes the dialog. With the pad flag set, buildFrames
 * supplies one string frame, and applyFrames may pass that frame's value to the client's edit-box
 * input, which can keep the dialog open.
 */
package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.elements.InputAction;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.VisuGenerated.VisuClientContext;
import _3S.CoDeSys.VisuGenerated.IDialogManagerBase;
import _3S.CoDeSys.VisuGenerated.IIntegratedVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisu_EditboxInput;
import _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.FeatureAvailability;
import _3S.CoDeSys.VisuGenerated.TextException;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

final class CloseDialogAction extends InputAction implements VisuFrameHandler
{
	private String dialogName;
	private DialogResult result;
	private boolean padEnabled = false;
	private static final short ZERO = 0;

	//-------------------------------------------------------------------------
	@Override
	public void endElement(String name, Stack<ElementHandler> parent)
	{
		if (super.closeIfMatches(name, parent)) {
			return;
		}
		// Text gathered for the tag that just ended; each tag name, compared without case,
		// overwrites its field, so a repeated tag keeps its last value.
		String content = super.buffer.toString();
		
		if (name.equalsIgnoreCase("Result")) {
			// The parsed result's label later selects the VISU_DIALOGRESULT member in applyFrames.
			this.result = DialogResult.parse(content);
		}
		else if (name.equalsIgnoreCase("Dialog")) {
			this.dialogName = content;
		}
		else if (name.equalsIgnoreCase("Pad")) {
			// Boolean.valueOf yields true only for the text true in any case; any other text,
			// including empty, leaves the pad disabled.
			this.padEnabled = Boolean.valueOf(content);
		}
	}

	//-------------------------------------------------------------------------
	@Override
	public void applyFrames(VisuClientContext ctx, ValueBinding[] frames, ExpressionEvaluator expr, IIntegratedVisuOnlineManager mgr)
	{
		IGlobalContext gc = ctx.getVisualInstance().getGlobalContext();
	
		// The dialog manager and the dialog are looked up on every call with the instance's global
		// context; nothing is cached between calls.
		IDialogManagerBase dm = ctx.getVisualInstance().getVisuManager().GetDialogManagerBase(gc);
		IVisualisationDialogIEC dialog = dm.GetDialog(this.dialogName, gc);
		// Holds at most one error message, which is thrown only at the end, so a failed enum
		// lookup still lets the dialog close first.
		String em = null;

		if (null != dialog)
		{
			IVisuStructClientData client = ctx.getClientData();
			boolean needClose = true;

			// Write back the result!
			String name = this.result.getLabel();
			// The label names the enum member, and the lookup returns its runtime value, which
			// must be a Short for the result to be written.
			Object odr = ctx.getEnumLookup().GetEnumValue("VISU_DIALOGRESULT", name);
			if (null == odr)
			{
				em = String.format("Unable to query the effective value of enumeration value VISU_DIALOGRESULT.%1$s", name);
			}
			else if (odr instanceof Short)
			{
				short result = (Short)odr;
				dialog.SetResult(result, gc);
				
				// The pad path needs exactly one frame, which buildFrames creates only when
				// padEnabled is set; with the flag off, the frames array is never dereferenced, so
				// the null array from buildFrames is never read.
				if (this.padEnabled && (1 == frames.length))
				{
					IVisu_EditboxInput ieb = ctx.getClientData().Get_inputdata().Get_editboxinput();

					// Only a result value of 1 writes the frame's text as the input string; a
					// nonzero return keeps the dialog open and also skips the edit-box reset.
					if ((1 == result) && (0 != ieb.WriteInputString(frames[0].getDescriptor().getValue().toString(), client, gc))) {
						// Leave dialog open
						needClose = false;
					}

					if (needClose) {
						ieb.ResetInput(gc);
					}
				}
			}
			else {
				em = String.format("Result for dialog has wrong type %1$s", odr.getClass());
			}
			
			// Also reached when the enum lookup failed or returned another type, so the dialog is
			// closed before that error is thrown.
			if (needClose) {
				dm.CloseDialog(dialog, client, gc);
			}
		}
		else {
			// An unknown name closes nothing and ends in the exception below.
			em = String.format("Dialog <%1$s> to close not found.", this.dialogName);
		}

		// Errors are reported after the dialog has been handled
		if (null != em) {
			throw new TextException(em);
		}
	}

	//-------------------------------------------------------------------------
	@Override
	public boolean checkFrames(ValueBinding[] frames, ExpressionEvaluator expr)
	{
		// Pattern is determined by "padEnabled" flag.
		return (false);
	}

	//-------------------------------------------------------------------------
	@Override
	public ValueBinding[] buildFrames(ElementDescriptor owner, ExpressionEvaluator expr, app.core.ComponentId binding)
	{
		// Stays null when the pad is off, because applyFrames then never reads any frame.
		ValueBinding[] arr = null;
		if (this.padEnabled)
		{
			arr = new ValueBinding[1];
			// The single frame is a string variable named stVariableValue, which applyFrames reads
			// as frames[0].
			arr[0] = new VisuVariable("stVariableValue", ValueTypeRef.stringType, expr);
		}
		return (arr);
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
		return ("Close Dialog");
	}

	//-------------------------------------------------------------------------
	@Override
	public String getFrameKey() {
		return ("");
	}
}
