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
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IGeneratedTraceAssemblyObjectFactory2;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IRealVector;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IRealVector2Dim;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IStringVector;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.ISubDivisionConfigVector;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisuStructElementPen;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbAxisSystem;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbAxisSystemConfig;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbGraphTypeConfig;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbLineGraph;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbSubDivisionConfig;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IGeneratedAlarmTableAssemblyObjectFactory2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IVisuStructAlarmDisplayOptions;
import _3S.CoDeSys.VisuInterfaceExtensions.StringUtils.ICharBufferString;

/**
 * STAND-IN (see AssemblyAccess): creates the structs and function block instances of the generated code.
 */
final class ObjectFactory implements IGeneratedAssemblyObjectFactory, IVisuGeneratedAssemblyObjectFactory,
        IGeneratedTraceAssemblyObjectFactory2, IGeneratedAlarmTableAssemblyObjectFactory2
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
     * (VisuFbElem...) as elements, any other type as a struct; the output list of a dialog is an
     * array of its interface type.
     */
    @Override
    public Object[] CreateArray(String dataTypeName, int size, IGlobalContext langContext)
    {
        Object[] array = "VisuStructDialogOutputInfo".equals(dataTypeName) ? new IVisuStructDialogOutputInfo[size] : new Object[size];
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

    // the trace library: its configuration blocks keep what they are created with

    @Override
    public IVisu_FbAxisSystem CreateIVisu_FbAxisSystem(boolean b, IVisu_FbAxisSystemConfig ivisu_fbaxissystemconfig, IGlobalContext context)
    {
        Struct s = new Struct("Visu_FbAxisSystem");
        s.SetValueGeneric("config", ivisu_fbaxissystemconfig);
        return s;
    }

    @Override
    public IVisu_FbAxisSystemConfig CreateIVisu_FbAxisSystemConfig(IRealVector irealvector, IRealVector irealvector1,
            IVisuStructPoint visustructpoint, IVisuStructPoint visustructpoint1,
            ISubDivisionConfigVector isubdivisionconfigvector, ISubDivisionConfigVector isubdivisionconfigvector1, short i, IVisuStructElementLook visustructelementlook,
            short j, short k, IStringVector istringvector, IStringVector istringvector1,
            short l, short i1, IVisuStructFont visustructfont,
            IVisuStructFont visustructfont1, IGlobalContext context)
    {
        Struct s = new Struct("Visu_FbAxisSystemConfig");
        s.SetValueGeneric("XFrontiers", irealvector);
        s.SetValueGeneric("YFrontiers", irealvector1);
        s.SetValueGeneric("stDescriptionXText", istringvector);
        return s;
    }

    @Override
    public IStringVector CreateIStringVector(IGlobalContext context)
    {
        return new TraceVector();
    }

    @Override
    public IRealVector CreateIRealVector(IGlobalContext context)
    {
        return new TraceVector();
    }

    @Override
    public IRealVector2Dim CreateIRealVector2Dim(IGlobalContext context)
    {
        return new TraceVector();
    }

    @Override
    public ISubDivisionConfigVector CreateISubDivisionConfigVector(IGlobalContext context)
    {
        return new TraceVector();
    }

    @Override
    public IVisuStructElementPen CreateIVisuStructElementPen(short i, IVisuStructColors visustructcolors, IVisuStructElementLook visustructelementlook, IGlobalContext context)
    {
        Struct s = new Struct("VisuStructElementPen");
        s.SetValueGeneric("nLineWidth", i);
        s.SetValueGeneric("colors", visustructcolors);
        s.SetValueGeneric("look", visustructelementlook);
        return s;
    }

    @Override
    public IVisu_FbSubDivisionConfig CreateIVisu_FbSubDivisionConfig(IVisuStructPoint visustructpoint, IVisuStructElementPen ivisustructelementpen, short i, float f, float f1, short j, short k, IVisuStructFont visustructfont, IVisuStructColors visustructcolors, IVisuStructTextProperties visustructtextproperties, boolean b, IVisuStructElementPen ivisustructelementpen1, IGlobalContext context)
    {
        Struct s = new Struct("Visu_FbSubDivisionConfig");
        s.SetValueGeneric("pPen", ivisustructelementpen);
        s.SetValueGeneric("fDistance", f);
        s.SetValueGeneric("fDivision", f1);
        s.SetValueGeneric("bGrid", b);
        return s;
    }

    @Override
    public IVisu_FbLineGraph CreateIVisu_FbLineGraph(IGlobalContext context)
    {
        return new Struct("Visu_FbLineGraph");
    }

    @Override
    public IVisu_FbGraphTypeConfig CreateIVisu_FbGraphTypeConfig(short i, String s, IVisuStructElementPen ivisustructelementpen, short j, boolean b, boolean b1, float f, float f1, IVisuStructElementPen ivisustructelementpen1, IGlobalContext context)
    {
        Struct config = new Struct("Visu_FbGraphTypeConfig");
        config.SetValueGeneric("nType", i);
        config.SetValueGeneric("stTypeName", s);
        config.SetValueGeneric("pPen", ivisustructelementpen);
        return config;
    }

    // the alarm table's strings

    /**
     * A string whose buffer InitConverted hands over; the stand-in has no memory for a pointer to
     * point into.
     */
    @Override
    public ICharBufferString CreateICharBufferString(int bufferSize, long pointerToBuffer, IGlobalContext context)
    {
        return new CharBufferString();
    }

    @Override
    public IVisuStructAlarmDisplayOptions CreateIVisuStructAlarmDisplayOptions(IGlobalContext context)
    {
        throw new UnsupportedOperationException("The stand-in's alarm table asks for no display options");
    }
}
