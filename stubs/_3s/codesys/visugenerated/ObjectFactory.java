package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IComplexInputGenericAccess;
import _3S.CoDeSys.VisuGenerated.IVisuFbInputBase2;
import _3S.CoDeSys.VisuGenerated.IVisuGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructColors;
import _3S.CoDeSys.VisuGenerated.IVisuStructDialogOutputInfo;
import _3S.CoDeSys.VisuGenerated.IVisuStructDialogOutputInfoList;
import _3S.CoDeSys.VisuGenerated.IVisuStructElementLook;
import _3S.CoDeSys.VisuGenerated.IVisuStructFont;
import _3S.CoDeSys.VisuGenerated.IVisuStructPoint;
import _3S.CoDeSys.VisuGenerated.IVisuStructSimpleRectangle;
import _3S.CoDeSys.VisuGenerated.IVisuStructTextProperties;
import _3S.CoDeSys.VisuGenerated.IVisu_InternCommandParameters;

/**
 * STAND-IN (see AssemblyAccess): creates the structs and function block instances of the generated code.
 */
final class ObjectFactory implements IGeneratedAssemblyObjectFactory, IVisuGeneratedAssemblyObjectFactory
{
    @Override
    public IGenericSetterProvider CreateInstance(String dataTypeName, IGlobalContext langContext)
    {
        if ("VisuFbActiveAlarmsDataBlock".equals(dataTypeName) || "VisuFbAlarmStorageDataBlock".equals(dataTypeName))
            return new AlarmDataBlock();
        return new Struct(dataTypeName);
    }

    /**
     * An array of the generated code is created with its elements: the cells of a table column
     * (VisuFbElem...) as elements, any other type as a struct.
     */
    @Override
    public Object[] CreateArray(String dataTypeName, int size, IGlobalContext langContext)
    {
        Object[] array = new Object[size];
        for (int i = 0; i < size; i++)
            array[i] = dataTypeName.startsWith("VisuFbElem") ? new CellElement() : new Struct(dataTypeName);
        return array;
    }

    @Override
    public IComplexInputGenericAccess CreateComplexInput(String genericName, IGlobalContext globalContext)
    {
        throw new UnsupportedOperationException("The stand-in project has no complex input " + genericName);
    }

    @Override
    public IVisuStructPoint CreateIVisuStructPoint(short x, short y, IGlobalContext globalContext)
    {
        return new StructPoint(x, y);
    }

    @Override
    public IVisuStructSimpleRectangle CreateIVisuStructSimpleRectangle(IVisuStructPoint topLeftPoint, IVisuStructPoint bottomRightPoint, IGlobalContext globalContext)
    {
        return new StructRectangle((StructPoint)topLeftPoint, (StructPoint)bottomRightPoint);
    }

    @Override
    public IVisuFbInputBase2 CreateIVisuFbInputBase2(IGlobalContext globalContext)
    {
        return new FbInputBase();
    }

    @Override
    public IVisu_InternCommandParameters CreateIVisu_InternCommandParameters(IVisuStructClientData clientData, IGlobalContext globalContext)
    {
        Struct s = new Struct("Visu_InternCommandParameters");
        s.SetValueGeneric("pClientData", clientData);
        return s;
    }

    @Override
    public IVisuStructDialogOutputInfo CreateIVisuStructDialogOutputInfo(Object pOutput, IGlobalContext globalContext)
    {
        Struct s = new Struct("VisuStructDialogOutputInfo");
        s.SetValueGeneric("piecValue", pOutput);
        return s;
    }

    @Override
    public IVisuStructDialogOutputInfoList CreateIVisuStructDialogOutputInfoList(IGlobalContext globalContext)
    {
        return new Struct("VisuStructDialogOutputInfoList");
    }

    @Override
    public IVisuStructColors CreateIVisuStructColors(long forecolor, long backcolor, IGlobalContext globalContext)
    {
        Struct s = new Struct("VisuStructColors");
        s.SetValueGeneric("forecolor", forecolor);
        s.SetValueGeneric("backcolor", backcolor);
        return s;
    }

    @Override
    public IVisuStructElementLook CreateIVisuStructElementLook(short look, long forecolor, long backcolor, IGlobalContext globalContext)
    {
        Struct s = new Struct("VisuStructElementLook");
        s.SetValueGeneric("wLook", look);
        s.SetValueGeneric("dwForeColor", forecolor);
        s.SetValueGeneric("dwBackColor", backcolor);
        return s;
    }

    @Override
    public IVisuStructFont CreateIVisuStructFont(short size, long flagsetting, long flagsetbit, IGlobalContext globalContext)
    {
        Struct s = new Struct("VisuStructFont");
        s.SetValueGeneric("wSize", size);
        s.SetValueGeneric("dwFlagSetting", flagsetting);
        s.SetValueGeneric("dwFlagSetBit", flagsetbit);
        return s;
    }

    @Override
    public IVisuStructTextProperties CreateIVisuStructTextProperties(short alignvertical, short alignhorizontal, IGlobalContext globalContext)
    {
        Struct s = new Struct("VisuStructTextProperties");
        s.SetValueGeneric("wAlignVertical", alignvertical);
        s.SetValueGeneric("wAlignHorizontal", alignhorizontal);
        return s;
    }
}
