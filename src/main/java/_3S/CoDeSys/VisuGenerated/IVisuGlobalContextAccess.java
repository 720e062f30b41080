/*
 * Extends the IEC global context with accessors that generated code calls for the dynamic text
 * translator and for the numeric values of named runtime enumeration constants. Generated code
 * reads these values through the context at run time, so they are not fixed in the generated code.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Provides generators with the necessary information on where 
 * to find global standard types and constants.
 */
public interface IVisuGlobalContextAccess extends IGlobalContext
{	
	/**
	 * Returns the translator whose GetLanguageText resolves element texts for a language.
	 */
	public IVisuTextTranslator GetDynamicTextTranslator();
	
	//Enums
	
	public short GetVisuEleminfoMaxSubelementCountValue();	
	public short GetVisuEleminfoSetFramePathValue();	
	public short GetVisuEleminfoVisuVisibilityValue();	
	public short GetVisuEleminfoServiceHandledOkValue();
	public short GetVisuEleminfoServiceUnknownValue();
	/**
	 * The Dbf, Vf and Complex values come back as long and the others as short, so callers must
	 * store each in a variable of matching width.
	 */
	public long  GetVisuDbfFixedValue();
	public long GetVisuDbfNoBgColorValue();
	public long GetVisuVfSetFullRRepaintValue();	
	public short GetVisuItcTagExecuteapplicationClientValue();
	public short GetVisuItcTagPrintcommandValue();
	public short GetEditboxSuccessValue();
	public short GetEditboxFailedValue();
	public long GetVisuComplexInitValue();
	public long GetVisuComplexUpdateValue();
}
