package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGenericGetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuStructColors;
import _3S.CoDeSys.VisuGenerated.IVisuStructDialogOutputInfo;
import _3S.CoDeSys.VisuGenerated.IVisuStructDialogOutputInfoList;
import _3S.CoDeSys.VisuGenerated.IVisuStructElementLook;
import _3S.CoDeSys.VisuGenerated.IVisuStructFont;
import _3S.CoDeSys.VisuGenerated.IVisuStructTextProperties;
import _3S.CoDeSys.VisuGenerated.IVisu_InternCommandParameters;
import _3S.CoDeSys.VisuGenerated.IVisu_StructElementInfo;
import _3S.CoDeSys.VisuGenerated.IVisuFbAnalyzeTextVarsConverted;
import _3S.CoDeSys.VisuInterfaceExtensions.ComboBoxArray.IVisuStructElementCallParam;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisuStructElementPen;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbAxisSystem;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbAxisSystemConfig;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbGraphTypeConfig;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbLineGraph;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbPlotLib;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbSubDivisionConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN (see AssemblyAccess): a struct of the generated code, its members kept by name (ignoring case,
 * as IEC names do); also the configuration blocks of the trace library, which keep what they are given,
 * the text function block of a table column (VisuFbAnalyzeTextVarsConverted) and the call parameters of
 * the table of an array.
 */
final class Struct implements IGenericSetterProvider, IGenericGetterProvider, IVisuStructColors, IVisuStructElementLook,
        IVisuStructFont, IVisuStructTextProperties, IVisu_InternCommandParameters, IVisuStructDialogOutputInfo,
        IVisuStructDialogOutputInfoList, IVisuStructElementPen, IVisu_FbAxisSystemConfig, IVisu_FbGraphTypeConfig,
        IVisu_FbSubDivisionConfig, IVisu_FbAxisSystem, IVisu_FbLineGraph, IVisu_StructElementInfo,
        IVisuFbAnalyzeTextVarsConverted, IVisuStructElementCallParam
{
    private final String typeName;
    private final Map<String, Object> members = new HashMap<String, Object>();

    Struct(String typeName)
    {
        this.typeName = typeName;
    }

    String getTypeName()
    {
        return typeName;
    }

    @Override
    public void SetValueGeneric(String name, Object value)
    {
        members.put(name.toLowerCase(), value);
    }

    @Override
    public Object GetValueGeneric(String name)
    {
        return members.get(name.toLowerCase());
    }

    @Override
    public Object __getDeepCopy(IGlobalContext context)
    {
        Struct copy = new Struct(typeName);
        copy.members.putAll(members);
        return copy;
    }

    @Override
    public void Set_dwparam1(long value)
    {
        SetValueGeneric("dwParam1", value);
    }

    @Override
    public void Set_dwparam1(Object value)
    {
        SetValueGeneric("dwParam1", value);
    }

    @Override
    public void Set_dwparam2(long value)
    {
        SetValueGeneric("dwParam2", value);
    }

    @Override
    public void Set_dwparam2(Object value)
    {
        SetValueGeneric("dwParam2", value);
    }

    @Override
    public Object Get_piecvalue()
    {
        return GetValueGeneric("piecValue");
    }

    @Override
    public void Set_arrinfo(IVisuStructDialogOutputInfo[] value)
    {
        SetValueGeneric("arrInfo", value);
    }

    @Override
    public IVisuStructDialogOutputInfo[] Get_arrinfo()
    {
        return (IVisuStructDialogOutputInfo[])GetValueGeneric("arrInfo");
    }

    @Override
    public void Set_dwwriteoutputflags(long value)
    {
        SetValueGeneric("dwWriteOutputFlags", value);
    }

    @Override
    public long Get_dwwriteoutputflags()
    {
        Object v = GetValueGeneric("dwWriteOutputFlags");
        return null == v ? 0 : ((Number)v).longValue();
    }

    @Override
    public void SetLabelFontName(String s, IGlobalContext context)
    {
        SetValueGeneric("stLabelFontName", s);
    }

    @Override
    public boolean EditProperties(IVisu_FbAxisSystemConfig config, IGlobalContext context)
    {
        SetValueGeneric("config", config);
        return true;
    }

    @Override
    public boolean __getIsInitialized(IGlobalContext context)
    {
        return null != GetValueGeneric("graphConfig");
    }

    @Override
    public boolean Initialize(IVisu_FbAxisSystem ivisu_fbaxissystem, IVisu_FbGraphTypeConfig ivisu_fbgraphtypeconfig, IVisu_FbPlotLib ivisu_fbplotlib, IGlobalContext context)
    {
        SetValueGeneric("axisSystem", ivisu_fbaxissystem);
        SetValueGeneric("graphConfig", ivisu_fbgraphtypeconfig);
        return true;
    }

    @Override
    public short Get_irequestedinfo()
    {
        return ((Number)GetValueGeneric("iRequestedInfo")).shortValue();
    }

    @Override
    public void Set_bwriteaccess(boolean value)
    {
        SetValueGeneric("bWriteAccess", value);
    }

    @Override
    public boolean Get_bwriteaccess()
    {
        return Boolean.TRUE.equals(GetValueGeneric("bWriteAccess"));
    }

    @Override
    public void Set_brecursive(boolean value)
    {
        SetValueGeneric("bRecursive", value);
    }

    @Override
    public boolean Get_brecursive()
    {
        return Boolean.TRUE.equals(GetValueGeneric("bRecursive"));
    }

    @Override
    public long Get_dwparam1()
    {
        Object v = GetValueGeneric("dwParam1");
        return null == v ? 0 : ((Number)v).longValue();
    }

    @Override
    public long Get_dwparam2()
    {
        Object v = GetValueGeneric("dwParam2");
        return null == v ? 0 : ((Number)v).longValue();
    }

    /**
     * The text the function block shows; its format is the text itself.
     */
    @Override
    public void Seteffectivetext(char[] effectivetext, IGlobalContext context)
    {
        SetValueGeneric("effectiveText", effectivetext);
    }

    @Override
    public char[] Getpstformat(IGlobalContext context)
    {
        return (char[])GetValueGeneric("effectiveText");
    }

    @Override
    public void Set_pstseltext(char[] selectedText)
    {
        SetValueGeneric("pstSelText", selectedText);
    }
}
