package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IGeneratedElementObjectFactory;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;

/**
 * STAND-IN (see AssemblyAccess): creates the elements of the stand-in project by their type name; null
 * for a type the project does not use.
 */
final class ElementFactory implements IGeneratedElementObjectFactory
{
    @Override
    public IVisualElementIEC CreateElement(String stElementType, IGlobalContext context)
    {
        if (null == stElementType)
            return null;
        switch (stElementType)
        {
        case "VisuElemRectangle":
            return new RectangleElement();
        case "VisuElemText":
            return new TextElement();
        case "VisuElemLamp":
            return new LampElement();
        case "VisuElemTable":
            return new ComplexCallElement(ComplexCallElement.Kind.TABLE);
        case "VisuElemAlarmTable":
            return new ComplexCallElement(ComplexCallElement.Kind.ALARM_TABLE);
        case "VisuElemTrace":
            return new ComplexCallElement(ComplexCallElement.Kind.TRACE);
        case "VisuElemButton":
            return new ButtonElement();
        case "VisuElemFrame":
            return new FrameElement();
        case "VisuElemAlarmBanner":
            return new ComplexCallElement(ComplexCallElement.Kind.ALARM_BANNER);
        case "VisuElemArray":
            return new ComplexCallElement(ComplexCallElement.Kind.ARRAY);
        case "VisuElemArrayTable":
            return new ComplexCallElement(ComplexCallElement.Kind.ARRAY_TABLE);
        default:
            return null;
        }
    }
}
