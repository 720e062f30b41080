package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.IecType;

/**
 * This interface describes an factory for IEC bodies
 */
public interface VisuElementHandler extends VisuInstanceFactory
{   
    /** 
     * Adds an element of the given instance type.
     */
    public abstract void addElement(ValueBinding rooHandle, String stElementDef, TypeInfo instanceType,  ElementAccess elementAccess, int nLevel, int nsWaitCount,ExpressionEvaluator elementCallback);

    /**
     * Resolves the element type registered for an IEC instance type.
     */
    public abstract TypeInfo lookupElement(IecType instanceType);

    /**
     * Overload for array data types; callers pick it by the static type of the argument.
     */
    public TypeInfo lookupElement(DataType dtArrayType);
}
