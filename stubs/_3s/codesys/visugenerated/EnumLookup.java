package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IEnumValueLookup;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN (see AssemblyAccess): the enumeration values of the generated code that the client's runtime
 * asks for.
 */
final class EnumLookup implements IEnumValueLookup
{
    static final long PAINT_BACKGROUND = 1L;
    static final long PAINT_ELEMENTS = 2L;
    static final long PAINT_ALL = PAINT_BACKGROUND | PAINT_ELEMENTS;
    static final short STATE_FULL_REPAINT = 1;
    static final short INPUT_PASSWORD = 1;

    private final Map<String, Object> values = new HashMap<String, Object>();

    EnumLookup()
    {
        values.put("visuenumpaintflags.background", PAINT_BACKGROUND);
        values.put("visuenumpaintflags.elements", PAINT_ELEMENTS);
        values.put("visuenumhorizontalalignment.left", (short)0);
        values.put("visuenumhorizontalalignment.hcenter", (short)1);
        values.put("visuenumhorizontalalignment.right", (short)2);
        values.put("visuenumverticalalignment.top", (short)0);
        values.put("visuenumverticalalignment.vcenter", (short)1);
        values.put("visuenumverticalalignment.bottom", (short)2);
        // the results a dialog is closed with, in the order of the client's DialogResult
        String[] results = { "none", "ok", "cancel", "abort", "retry", "ignore", "yes", "no" };
        for (short i = 0; i < results.length; i++)
            values.put("visu_dialogresult." + results[i], i);
        values.put("visu_stateflags.fullrepaint", STATE_FULL_REPAINT);
        values.put("visu_inputflags.password", INPUT_PASSWORD);
        values.put("visuenumalarmbannerfiltercriterion.filter_priority", (short)0);
        values.put("visuenumalarmbannerfiltercriterion.filter_time", (short)1);
    }

    @Override
    public Object GetEnumValue(String enumTypeName, String enumValueName)
    {
        String key = (enumTypeName + "." + enumValueName).toLowerCase();
        if (!values.containsKey(key))
            throw new IllegalArgumentException("The stand-in has no enumeration value " + enumTypeName + "." + enumValueName);
        return values.get(key);
    }
}
