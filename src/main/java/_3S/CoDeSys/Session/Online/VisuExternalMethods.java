/*
 * Bridges generated visualization code to runtime services: it looks up localized dynamic texts,
 * formats values with printf-style patterns, turns online variable values into text, checks
 * edit-box input and writes it back, maps error codes to texts and converts high-resolution
 * timestamps into date fields. Strings handed back to the generated code carry a trailing NUL, and
 * incoming char arrays are usually cut at their first NUL. The text manager, value formatter and
 * string-to-value visitor are created once in the constructor and shared by all calls. The
 * visualization instance must be set through its setter before error texts or the non-scalar error
 * path are used.
 */
package _3S.CoDeSys.Session.Online;

import app.text.Holder;
import app.core.ComponentId;
import app.core.Disposable;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.ValueFormatter;
import _3S.CoDeSys.core.types.ValueVisitor;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.LongWrapper;
import _3S.CoDeSys.Visu.Runtime.Format.Printf;
import _3S.CoDeSys.VisuGenerated.VisuLanguageManager;
import _3S.CoDeSys.VisuGenerated.IDialogInterface;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.ILanguageManager2;
import _3S.CoDeSys.VisuGenerated.IRequiredExternalMethods4;
import _3S.CoDeSys.VisuGenerated.ISysTimeDate;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextAccess;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisu_InputChecks;
import _3S.CoDeSys.VisuGenerated.IVisualElementIECGenericAccess;
import _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC;
import _3S.CoDeSys.VisuGenerated.TextException;
import _3S.CoDeSys.VisuGenerated.TypedElement;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public final class VisuExternalMethods implements IRequiredExternalMethods4, Disposable
{
    /**
     * Marker searched for by extractLiteralValue; the wanted value starts right after it and ends
     * at the next double quote.
     */
    private static final String LITERAL_PREFIX = "<Literal Value=\"";
    private static final int LITERAL_PREFIX_LENGTH = LITERAL_PREFIX.length();

    private static final ComponentId CLASS_ID_TEXT_MANAGER = new ComponentId("{3829D175-3BCE-4526-87C4-BB14FFDCFD03}");
    private static final ComponentId CLASS_ID_CONVERTER = new ComponentId("{B94CC977-8EAD-4421-B029-6E2C909E54DA}");
    /**
     * One-character string holding char 0, used to terminate outgoing strings and to strip
     * terminators from variable names.
     */
    private static final String NUL_CHAR = new String(new char[] {0});
    /**
     * Ticks are 100-nanosecond units, so 10000 of them make one millisecond.
     */
    private static final long TICKS_PER_MILLISECOND = 10000;
    /**
     * Tick distance between the two epochs named in SysTimeRtcConvertHighResToDate; subtracting it
     * moves a tick value onto the Java millisecond epoch.
     */
    private static final long FILETIME_EPOCH_OFFSET = 116444736000000000L;

    private VisuLanguageManager textManager = null;
    private IVisuMessageManager messageManager = null;
    private IVisuOnlineManager onlineManager = null;
    /**
     * Created from CLASS_ID_TEXT_MANAGER; turns raw values or enum variables into display text.
     */
    private ValueFormatter editboxVariableConverter = null;
    /**
     * Created from CLASS_ID_CONVERTER; parses edit-box text into a value and reports the type it
     * found.
     */
    private ValueVisitor typeConverter = null;
    /**
     * One dialog interface per dialog key, created on first request and reused afterwards; entries
     * are never removed.
     */
    private final HashMap<IVisualisationDialogIEC, IDialogInterface> dialogInterfaces = new HashMap<IVisualisationDialogIEC, IDialogInterface>();
    /**
     * Not set by the constructor, so it stays null until setVisualizationInstance is called.
     */
    private IGeneratedVisualizationInstance visualizationInstance;

    /**
     * Keeps the two managers passed in and creates the three helper components through the
     * registry; each cast throws ClassCastException if the registry returns another type.
     */
    public VisuExternalMethods(IVisuOnlineManager onlineManager, IVisuMessageManager messageManager)
    {
        this.onlineManager = onlineManager;
        this.messageManager = messageManager;
        textManager = (VisuLanguageManager)ComponentRegistry.getInstance().createInstanceByName("_3S.CoDeSys.VisuGenerated.GA");
        editboxVariableConverter = (ValueFormatter)ComponentRegistry.getInstance().createInstance(CLASS_ID_TEXT_MANAGER);
        typeConverter = (ValueVisitor)ComponentRegistry.getInstance().createInstance(CLASS_ID_CONVERTER);
    }
    
    public IGeneratedVisualizationInstance getVisualizationInstance() 
    {
        return this.visualizationInstance;
    }
    
    public void setVisualizationInstance(IGeneratedVisualizationInstance value)
    {
        this.visualizationInstance = value;
    }


    /**
     * The group is cut at its first NUL, and the text may be wrapped in a Literal element whose
     * quoted value then serves as the key; the looked-up text gets a trailing NUL unless it
     * already ends with one.
     */
    @Override
    public String DynamicTextGetTextW(char[] group, char[] text)
    {
        String javastr_group = toJavaString(group);
        String javastr_text = extractLiteralValue(text);

        String str = textManager.GetText(javastr_group, javastr_text);
        return appendNulTerminator(str);
    }

    /**
     * Same key handling as DynamicTextGetTextW, but asks the text manager for the default text
     * instead of the current-language one.
     */
    @Override
    public String DynamicTextGetDefaultTextW(char[] group, char[] text)
    {
        String javastr_group = toJavaString(group);
        String javastr_text  = extractLiteralValue(text);

        String str = textManager.GetDefaultText(javastr_group, javastr_text);
        return appendNulTerminator(str);
    }

    /**
     * The language is cut at its first NUL before it is passed on; the result is true whatever the
     * text manager does with it.
     */
    @Override
    public boolean DynamicTextChangeLanguage(String language)
    {
        String javastr_language = toJavaString(language.toCharArray());
        textManager.SetLanguage(javastr_language);
        return true;
    }


    /**
     * Formats the variable's value with the given pattern; if the variable is null or not good,
     * the result is an array holding just a NUL.
     */
    @Override
    public char[] Visu_FctPrintfForVisuStringConverted(char[] text, IVisuOnlineVariable textVar, IGlobalContext globalContext)
    {
        String result = "";
        String format = new String(text);
        Object value = null;
        if (null != textVar && textVar.IsGood(globalContext))
        {
            value = textVar.GetValue(globalContext);
            // The %s check ignores case, so "%S" also triggers it, and only then is the raw value
            // replaced by text: enum variables use their enum text, any other typed variable goes
            // through Visu_FctAnyToStringConverted.
            if (format.toLowerCase().contains("%s") && textVar instanceof TypedElement) 
            {
                TypedElement ii = (TypedElement)textVar;
                if (null != ii.getDataType() && (IecType.Enum == ii.getDataType().getIecType() || IecType.EnumUnsigned == ii.getDataType().getIecType()))
                {
                    String s = editboxVariableConverter.format(textVar, IecType.Enum);

                    // A null enum text keeps the raw value, so Printf.format still gets something
                    // to print.
                    if (null != s)
                    {
                        value = s;
                    }
                }
                else
                {
                    value = Visu_FctAnyToStringConverted(textVar, globalContext);
                }
            }
            result = Printf.format(format, value);
        }

        return toNulTerminatedChars(result);
    }

    /**
     * Returns the context's failed value unless the text was parsed, fit the variable's type,
     * passed the min/max check and was written, in which case it returns the success value.
     * Example: an Int variable with limits 0 and 100 and input "150" parses to a Long 150,
     * survives coerceToType, fails isValueInRange, and is therefore not written.
     */
    @Override
    public short Visu_FctWriteValueIfValidConverted(String strValue, IVisuOnlineVariable var,
            IVisu_InputChecks  ic, IGlobalContext globalContext)
    {
        Object o = null;

        short errorState;

        if (globalContext instanceof IVisuGlobalContextAccess)
        {
            IVisuGlobalContextAccess ctx = (IVisuGlobalContextAccess)globalContext;

            errorState = ctx.GetEditboxFailedValue();
            // Runs before the try, so a variable that is not a TypedElement raises a
            // RuntimeException to the caller instead of returning the failed state.
            TypedElement ivisuOnlineVar = asVarRef(var);

            if (var.IsGood(globalContext))
            {
                try
                {
                    IecType dataTypeIndex = IecType.None;

                    // A variable without a data type is never written and keeps the failed state.
                    if (null != ivisuOnlineVar.getDataType())
                    {
                        dataTypeIndex = ivisuOnlineVar.getDataType().getIecType();

                        // String targets take the text as it is; every other type goes through the
                        // visitor, whose reported type in index is not read afterwards.
                        if (dataTypeIndex == IecType.String || dataTypeIndex == IecType.WString)
                        {
                            o = strValue;
                        }
                        else
                        {
                            Holder<Object> val = new Holder<Object>(null);
                            Holder<IecType> index = new Holder<IecType>(IecType.Any);
                            typeConverter.visit(strValue, val, index);

                            o = val.value;
                        }


                        // Turns out-of-range or unsuitable parsed values into null, which blocks
                        // the write below.
                        o = coerceToType(o, dataTypeIndex);

                        if (null != o && isValueInRange(o, ic, dataTypeIndex, globalContext))
                        {
                            var.WriteValue(o, globalContext);

                            errorState = ctx.GetEditboxSuccessValue();
                        }
                    }
                }
                catch (TextException te)
                {
                    throw te;
                }
                catch (Exception exc)
                {
                }
            }
        }
        else
        {
            throw new TextException("Visu_FctWriteValueIfValidConverted: Passed IGlobalContext is no IGlobalContextAccess");
        }

        return errorState;
    }

    /**
     * Returns "???" when the variable is not good, the value itself when it is already a String,
     * and otherwise the formatter's text for the variable's IEC type.
     */
    @Override
    public String Visu_FctAnyToStringConverted(IVisuOnlineVariable visuOnlineVariableAny, IGlobalContext globalContext)
    {
        String result = "???";
        if (visuOnlineVariableAny.IsGood(globalContext))
        {
            try
            {
                Object obj = visuOnlineVariableAny.GetValue(globalContext);

                if (obj instanceof String)
                {
                    return (String)obj;
                }
                else 
                {
                    TypedElement var = asVarRef(visuOnlineVariableAny);

                    if (null != var.getDataType())
                    {
                        IecType dataTypeIndex = var.getDataType().getIecType();

                        // Arrays and user-defined types cannot be shown as one value: the result
                        // becomes empty, an error goes to the message manager, and an element with
                        // generic access gets its error state from the code the visualization data
                        // assigns to that message, which needs the visualization instance set.
                        if (IecType.Array == dataTypeIndex || IecType.Userdef == dataTypeIndex)
                        {
                            result = "";

                            String msg = String.format("Type of variable %1$s is no scalar data type", ((TypedElement)var).getName());

                            messageManager.AddError(msg, 0);

                            if (var.getElement() instanceof IVisualElementIECGenericAccess)
                            {
                                int errorCode = (int) this.getVisualizationInstance().getVisualizationData().GetErrorCode(msg);

                                IVisualElementIECGenericAccess vegeg = (IVisualElementIECGenericAccess)var.getElement();
                                vegeg.SetErrorState(errorCode);
                            }
                        }
                        else
                        {     
                            result = editboxVariableConverter.format(obj, dataTypeIndex);
                        }
                    }
                    else
                    {
                        // Reached when the variable has no data type; the variable name is
                        // appended when it is known.
                        result = "Invalid expression for textoutput";
                        if (null != ((TypedElement)var).getName())
                        {
                            result += String.format(": %1$s", ((TypedElement)var).getName());
                        }
                    }
                }
            }
            catch (RuntimeException ex)
            {
                // Any runtime failure inside the try, including the one from asVarRef, becomes
                // text of the form "?? message ??" instead of propagating.
                result = "?? " + ex.getMessage() + " ??";
            }
        }

        return result;
    }

    /**
     * Formats one REAL value; the whole array forms the pattern, and no second NUL is added if it
     * already ends with one.
     */
    @Override
    public char[] Visu_FctBufferPrintfRealConverted(char[] string, float value)
    {
        String str = new String(string);
        str = Printf.format(str, value);
        return toNulTerminatedChars(str);
    }

    /**
     * Needs setVisualizationInstance to have been called; the asserts only check this when
     * assertions are enabled.
     */
    @Override
    public char[] Visu_FctGetErrorTextConverted(long inErrorCode)
    {
        assert this.visualizationInstance != null;
        assert this.visualizationInstance.getVisualizationData() != null;

        String errText = this.visualizationInstance.getVisualizationData().GetErrorMessage(inErrorCode);
        return this.toNulTerminatedChars(errText);
    }

    /**
     * Repeated requests with an equal dialog key return the same VisuDialogInterface, which is
     * created and stored on the first request.
     */
    @Override
    public IDialogInterface Visu_FctGetDialogInterfaceConverted(IVisualisationDialogIEC visudialog)
    {
        IDialogInterface i = null;
        if (this.dialogInterfaces.containsKey(visudialog))
        {
            i = this.dialogInterfaces.get(visudialog);
        }
        else
        {
            i = new VisuDialogInterface();
            this.dialogInterfaces.put(visudialog, i);
        }
        return i;
    }

    // Takes the characters up to the first NUL character
    private String toJavaString(char[] unicodeArray)
    {
        // With no NUL present the whole array becomes the string; {'a','b',0,'c'} gives "ab".
        int start = 0;
        int length = unicodeArray.length;
        int end = start;

        while (end < length && unicodeArray[end] != 0)
            end++;

        return new String(unicodeArray, start, end);
    }

    /**
     * Adds a NUL only when the string does not already end with one, so repeated calls never stack
     * terminators: "abc" becomes "abc\0", while "abc\0" stays as it is.
     */
    private String appendNulTerminator(String str)
    {
        if (!str.endsWith(NUL_CHAR))
        {
            str += NUL_CHAR;
        }
        return str;
    }

    private char[] toNulTerminatedChars(String str)
    {
        str = appendNulTerminator(str);
        return str.toCharArray();
    }
    
    /**
     * Data type, name and element are only reachable through TypedElement, so any other variable
     * implementation is rejected with a RuntimeException.
     */
    private TypedElement asVarRef(IVisuOnlineVariable var) 
    {
        if (var instanceof TypedElement)
        {
            return (TypedElement) var;
        }
        throw new RuntimeException("GetAsIVisuOnlineVariableVarRef: Passed IVisuOnlineVariable is no IVisuOnlineVariableVarRef");
    }
    
    /**
     * Reads a limit from the variable named in f: every NUL is removed from the name, then the
     * variable is registered, resumed, read as a double and released. A null name keeps
     * defaultValue, which leaves that side of the range open.
     */
    private double readDoubleVariable(char[] f, double defaultValue, IGlobalContext fbkctx)
    {
        double retval = defaultValue;

        if (null != f)
        {
            String javastr_varName = new String(f);
            javastr_varName = javastr_varName.replace(NUL_CHAR, "");

            IVisuOnlineVariable iVisuOnlineVar = onlineManager.RegisterVariable(null, javastr_varName, fbkctx);
            iVisuOnlineVar.Resume(fbkctx);

            retval = iVisuOnlineVar.GetValueAsDouble(fbkctx);


            iVisuOnlineVar.Release(fbkctx);
        }

        return retval;
    }
    
    /**
     * True for the integer, bit-string and real types and for the AnyInt, AnyReal and AnyNum
     * kinds; values of these types are compared with the limits directly.
     */
    private boolean isNumericType(IecType index)
    {
        return
                (
                      IecType.Byte  == index
                   || IecType.Word  == index
                   || IecType.DWord == index
                   || IecType.LWord == index
                   || IecType.SInt == index
                   || IecType.USInt == index
                   || IecType.Int    == index
                   || IecType.UInt   == index
                   || IecType.DInt   == index
                   || IecType.UDInt  == index
                   || IecType.LInt   == index
                   || IecType.ULInt  == index
                   || IecType.Real   == index
                   || IecType.LReal  == index
                   || IecType.AnyInt == index
                   || IecType.AnyReal == index
                   || IecType.AnyNum == index
            );
    }
    
    /**
     * Reads both limits first, then compares according to the target type; types without a branch
     * below pass unchecked.
     */
    private boolean isValueInRange(Object o, IVisu_InputChecks  ic, IecType dataTypeIndex,
            IGlobalContext fbkctx)
    {
        boolean retval = true;

        double dmin = -Double.MAX_VALUE;
        double dmax = Double.MAX_VALUE;

        dmin = readDoubleVariable(ic.Get_pmin(), dmin, fbkctx);
        dmax = readDoubleVariable(ic.Get_pmax(), dmax, fbkctx);

        if (isNumericType(dataTypeIndex))
        {
            double value = 0.0;

            // A value that is neither Long nor Double is compared as 0.0.
            if (o instanceof Long)
            {
                value = ((Long)o).doubleValue();
            }
            else if (o instanceof Double)
            {
                value = (double)o;
            }

            retval = (dmin <= value && value <= dmax);
        }
        else if (IecType.String == dataTypeIndex || IecType.WString == dataTypeIndex)
        {
            // Strings are checked by their length
            int length = o.toString().length();
            // Example: a STRING with max 5 rejects "abcdef", whose length 6 exceeds the limit.
            retval = (dmin <= length && length <= dmax);
        }
        else if  ((IecType.Date == dataTypeIndex) || (IecType.DateAndTime == dataTypeIndex))
        {
            // Date and time targets expect a Long; any other value class throws ClassCastException
            // here, which the caller's catch turns into the failed state.
            long Date = (long)o;

            retval = (dmin <= Date && Date <= dmax);     
        }
        else if  ((IecType.Time == dataTypeIndex) || (IecType.TimeOfDay == dataTypeIndex))
        {
            long Date = (long)o;

            retval = (dmin <= Date && Date <= dmax);
        }
        else if  (IecType.LTime == dataTypeIndex)
        {
            long Date = (long)o;

            retval = (dmin <= Date && Date <= dmax);     
        }
        return retval;
    }
    
    /**
     * Checks a parsed value against the width of the target type and returns null when it does not
     * fit, otherwise the value unchanged. Example: 300 for a USInt exceeds 255 and becomes null,
     * while 300 for an Int passes.
     */
    private Object coerceToType(Object o, IecType dataTypeIndex)
    {
        if (null != o)
        {
            // Long values are checked only for the listed types; a target type without a case,
            // such as LInt, keeps the value as parsed.
            if (o instanceof Long)
            {
                long oval = (long)o;
                switch (dataTypeIndex)
                {
                    case Byte:
                    case USInt:
                        if (oval < 0 || 255  < oval)
                        {
                            o = null;
                        }
                        break;
                    case Word:
                    case UInt:
                        if (oval < 0 || 65535  < oval)
                        {
                            o = null;
                        }
                        break;
                    case DWord:
                    case UDInt:
                        if (oval < 0 || 4294967295L  < oval)
                        {
                            o = null;
                        }
                        break;
                    case LWord:
                    case ULInt:
                        if (oval < 0)
                        {
                            o = null;
                        }
                        break;
                    case SInt:
                        if (oval < -128  || 127  < oval)
                        {
                            o = null;
                        }
                        break;
                    case Int:
                        if (oval < -32768 || 32767  < oval)
                        {
                            o = null;
                        }
                        break;
                    case DInt:
                        if (oval < -2147483648L  || 2147483647 < oval)
                        {
                            o = null;
                        }
                        break;
                }
            }
            else if (o instanceof Double)
            {
                // A Double is kept only for Real and only within the single-precision limits; for
                // every other target type, LReal included, it becomes null. Values of other
                // classes, such as strings, pass through unchanged.
                double oval = (double)o;
                switch (dataTypeIndex)
                {
                    case Real:
                        if (-3.402823466e+38 > oval || 3.402823466e+38 < oval)
                        {
                            o = null;
                        }
                        break;
                    default:
                        o = null;
                        break;
                }
            }
        }

        return o;
    }
    
    // Returns the quoted value of a <Literal Value="..."> text, else the text itself
    private String extractLiteralValue(char[] text) 
    {
        String str = toJavaString(text);
        int startIdx = str.indexOf(LITERAL_PREFIX);

        if (0 <= startIdx)
        {
            startIdx += LITERAL_PREFIX_LENGTH;
            int endIdx = str.indexOf("\"", startIdx);

            // An empty value or a missing closing quote keeps the whole text; Literal
            // Value="Start" followed by "/>" gives "Start".
            if (startIdx < endIdx)
            {
                str = str.substring(startIdx, endIdx);
            }
        }
        return str;
    }

    /**
     * Releases nothing; the cached dialog interfaces stay in the map.
     */
    @Override
    public void Dispose()
    {
    }

    /**
     * Returns the manager's language when it implements ILanguageManager2, and an empty string
     * when it does not or reports null.
     */
    @Override
    public String DynamicTextGetCurrentLanguage()
    {
        String lang = null;
        
        if (textManager instanceof ILanguageManager2)
        {
            lang = ((ILanguageManager2)textManager).GetLanguage();
        }
        
        if (lang == null)
        {
            lang = "";
        }
        return lang;
    }

    /**
     * Writes the formatted text into the caller's buffer, truncated to its length, with a NUL in
     * the last copied slot. Example: "hello" becomes 6 chars with its NUL, so a 4-char buffer
     * receives "hel" and a NUL. An empty buffer is left untouched, and the result is true in each
     * case.
     */
    @Override
    public boolean Printf(char[] str, char[] format, Object values, long size)
    {
        String res = Printf.format(new String(format), values);
        
        char[] ca = toNulTerminatedChars(res);
        
        System.arraycopy(ca, 0, str, 0, Math.min(ca.length, str.length));
        if (str.length > 0)
        {
            str[Math.min(ca.length, str.length)-1] = 0;
        }
        
        return true;
    }

    /**
     * Fills the date structure from a tick count; the calendar runs in GMT, so the fields carry no
     * local offset, and the result is always 0.
     */
    @Override
    public long SysTimeRtcConvertHighResToDate(LongWrapper aBuffer, ISysTimeDate aBufferSysLocalTime)
    {
        // 100 ns ticks since 1601-01-01 to milliseconds since 1970-01-01
        GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        // Example: a value of FILETIME_EPOCH_OFFSET plus 10000 gives one millisecond after the
        // Java epoch, so the milliseconds field becomes 1.
        gc.setTimeInMillis((aBuffer.value - FILETIME_EPOCH_OFFSET) / TICKS_PER_MILLISECOND);
        
        aBufferSysLocalTime.Set_wyear(gc.get(Calendar.YEAR));
        // Calendar months count from zero, hence the +1.
        aBufferSysLocalTime.Set_wmonth(gc.get(Calendar.MONTH)+1);
        aBufferSysLocalTime.Set_wday(gc.get(Calendar.DATE));
        aBufferSysLocalTime.Set_whour(gc.get(Calendar.HOUR_OF_DAY));
        aBufferSysLocalTime.Set_wminute(gc.get(Calendar.MINUTE));
        aBufferSysLocalTime.Set_wsecond(gc.get(Calendar.SECOND));
        aBufferSysLocalTime.Set_wmilliseconds(gc.get(Calendar.MILLISECOND));
        
        return 0;
    }
}
