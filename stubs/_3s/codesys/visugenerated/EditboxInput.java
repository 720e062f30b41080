package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisu_EditboxInput;
import _3S.CoDeSys.VisuGenerated.IVisu_InputChecks;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;

/**
 * STAND-IN (see AssemblyAccess): the function block Visu_EditboxInput of a client's input data. An
 * input action names the variable to write and its limits; the text a dialog's pad then passes is
 * written to that variable by the client's library function (Visu_FctWriteValueIfValidConverted),
 * which converts it and checks the limits (this block's input checks).
 */
final class EditboxInput implements IVisu_EditboxInput, IVisu_InputChecks
{
    private short flags;
    private String min;
    private String max;
    /** The variable to write, registered (and monitored) until the input is reset. */
    private IVisuOnlineVariable variable;

    /**
     * The text is written the same way whether a dialog or an edit box took it.
     */
    @Override
    public boolean SetDialog(boolean dialog, IGlobalContext globalContext)
    {
        return true;
    }

    @Override
    public boolean __setInputFlags(short flags, IGlobalContext globalContext)
    {
        this.flags = flags;
        return true;
    }

    @Override
    public short __getInputFlags(IGlobalContext globalContext)
    {
        return flags;
    }

    /**
     * Called with the element, the variable and its limits (each null if not given).
     */
    @Override
    public void SetVariables(IVisualElementIEC eventElement, String eventText, String eventValue, String editBoxText, IGlobalContext globalContext)
    {
        ResetInput(globalContext);
        GlobalContext gc = (GlobalContext)globalContext;
        variable = gc.onlineManager.RegisterVariable(eventElement, eventText, gc);
        variable.Resume(gc);
        min = eventValue;
        max = editBoxText;
    }

    /**
     * The variable was registered for the element already (SetVariables).
     */
    @Override
    public boolean SetCallingElement(IVisualElementIEC element, IGlobalContext globalContext)
    {
        return true;
    }

    /**
     * @return the edit box's success value if the text was written, else its failed value
     */
    @Override
    public short WriteInputString(String stText, IVisuStructClientData pClientData, IGlobalContext globalContext)
    {
        GlobalContext gc = (GlobalContext)globalContext;
        if (null == variable)
            return GlobalContext.EDITBOX_FAILED;
        return gc.externalMethods.Visu_FctWriteValueIfValidConverted(stText.replace("\0", ""), variable, this, gc);
    }

    @Override
    public boolean ResetInput(IGlobalContext globalContext)
    {
        if (null != variable)
            variable.Release(globalContext);
        variable = null;
        return true;
    }

    @Override
    public char[] Get_pmin()
    {
        return null == min || min.isEmpty() ? null : min.toCharArray();
    }

    @Override
    public char[] Get_pmax()
    {
        return null == max || max.isEmpty() ? null : max.toCharArray();
    }
}
