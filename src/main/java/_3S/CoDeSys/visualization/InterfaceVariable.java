/*
 * Holds one interface parameter of a visualization: its name, its IEC type text and its variable
 * kind. The values come either from the constructor or from the attributes of an
 * IVisualInterfaceVariable XML element, and ParameterInfo exposes them. The default constructor
 * leaves all three null until readFromXml fills them.
 */
package _3S.CoDeSys.visualization;

import app.protocol.AttributeReader;
import _3S.CoDeSys.core.types.IlOpCode;
import _3S.CoDeSys.WebVisu.BaseElementHandler;

public final class InterfaceVariable extends BaseElementHandler implements ParameterInfo
{

  /**
   * default constructor
   */
  public InterfaceVariable()
  {
  }
  
  public InterfaceVariable(String name, String iecType, IlOpCode varType)
  {
    this.name     = name;
    this.iecType  = iecType;
    variableType  = varType;
  }

  @Override
  public String getElementName()
  {
    return "IVisualInterfaceVariable";
  }
  
  /**
   * reads name, IEC type and variable type from the XML attributes
   */
  public void readFromXml(AttributeReader reader)
  {
    name          = super.getStringAttr(reader, "Name");
    iecType       = super.getStringAttr(reader, "IECType");
    String temp   = super.getStringAttr(reader, "VariableType");
    // The VariableType attribute holds a numeric code, which is parsed as an int and mapped to
    // IlOpCode.
    variableType  = IlOpCode.fromCode(super.parseInt(temp));
  }
  
  @Override
  public String getName()
  {
    return name;
  }
  
  @Override
  public String getIecType()
  {
    return iecType;
  }
  
  @Override
  public IlOpCode getVarType()
  {
    return variableType;
  }
  
  private String name;
  private String iecType;
  private IlOpCode variableType;
}
