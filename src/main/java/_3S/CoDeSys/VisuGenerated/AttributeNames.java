/*
 * Holds string constants used as attribute names. The class is final and has only static fields,
 * so it is used only through its constants.
 */
package _3S.CoDeSys.VisuGenerated;

public final class AttributeNames
{
	public static final String EXPRESSION_ALLOWED = "ExpressionAllowed";
	public static final String EXACT_TYPE = "ExactType";
	public static final String VISU_TYPE_STRING = "Visu_TypeString";
	public static final String COMPLEX_ELEMENT_INIT_PROVIDER = "visucodeconversion_complexelement_initprovider";
	public static final String PARAMETER_STRING_OF = "ParameterStringOf";
	public static final String FRAME_REFERENCES = "FrameReferences";
}
