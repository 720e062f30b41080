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

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN (see AssemblyAccess): a struct of the generated code, its members kept by name (ignoring case,
 * as IEC names do).
 */
final class Struct implements IGenericSetterProvider, IGenericGetterProvider, IVisuStructColors, IVisuStructElementLook,
        IVisuStructFont, IVisuStructTextProperties, IVisu_InternCommandParameters, IVisuStructDialogOutputInfo,
        IVisuStructDialogOutputInfoList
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
}
