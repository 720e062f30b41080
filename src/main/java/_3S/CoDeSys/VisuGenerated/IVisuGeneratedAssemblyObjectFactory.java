package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Provides generators with the miscellaneous access functions that are implemented by different
 * visualization classes.
 */
public interface IVisuGeneratedAssemblyObjectFactory
{	
	//Fb
	/**
	 * this function creates a IComplexInputGenericAccess interface with the type name given and
	 * with the instance connected to the global context given.
	 * @param genericName Name of the instance and name of the IComplexInputGenericAccess type instance
	 * @param globalContext Global context, the IComplexInputGenericAccess type instance should be 
	 * connected to.
	 * @return A reference to a IComplexInputGenericAccess type instance
	 */
	public IComplexInputGenericAccess CreateComplexInput(
							String genericName,
							IGlobalContext globalContext);
	
	//Structs
	/**
	 * this function creates a IVisuStructPoint with the value connected to the global context given. 
	 * @param x x coordinate of the point
	 * @param y y coordinate of the point
	 * @param globalContext Global context the struct type should be connected to.
	 * @return A reference to a IVisuStructPoint type instance
	 */
	public IVisuStructPoint CreateIVisuStructPoint(
							short x,
							short y,
							IGlobalContext globalContext);
	
	/**
	 * this function creates a IVisuStructSimpleRectangle with the value connected to the global
	 * context given. The parameters specify the top left and bottom right corner respectively.
	 * @param topLeftPoint Point object defining x and y coordinate of top left corner
	 * @param bottomRightPoint Point object defining x and y coordinate of bottom right corner
	 * @param globalContext Global context the struct type should be connected to.
	 * @return A reference to a IVisuStructSimpleRectangle type instance
	 */
	public IVisuStructSimpleRectangle CreateIVisuStructSimpleRectangle(
							IVisuStructPoint topLeftPoint,
							IVisuStructPoint bottomRightPoint,
							IGlobalContext globalContext);
	
	/**
	 * this function creates a IVisuFbInputBase2 connected to the global
	 * context given. 
	 * @param globalContext Global context the struct type should be connected to.
	 * @return A reference to a IVisuFbInputBase2 type instance
	 */
	public IVisuFbInputBase2 CreateIVisuFbInputBase2(
							IGlobalContext globalContext);
	
	/**
	 * this function creates the internal command parameters 
	 * based on the given client data, connected to the global
	 * context given. 
	 * @param clientData client data the parameters are based on
	 * @param globalContext Global context the struct type should be connected to.
	 * @return A reference to a IVisu_InternCommandParameters type instance
	 */
	public IVisu_InternCommandParameters CreateIVisu_InternCommandParameters(
		IVisuStructClientData clientData,
		IGlobalContext globalContext);
	
	/**
	 * Creates a struct type IVisuStructDialogOutputInfo with the defined initialization
	 * @param pOutput initialization value of the pOutput field
	 * @param globalContext Global context the struct type should be connected to.
	 * @return A reference to a IVisuStructDialogOutputInfo type instance
	 */
	public IVisuStructDialogOutputInfo CreateIVisuStructDialogOutputInfo(
		Object pOutput,
		IGlobalContext globalContext);
	
	/**
	 * Creates a struct type IVisuStructDialogOutputInfoList with no real initialization
	 * @param globalContext Global context the struct type should be connected to.
	 * @return A reference to a IVisuStructDialogOutputInfoList type instance
	 */
	public IVisuStructDialogOutputInfoList CreateIVisuStructDialogOutputInfoList(
		IGlobalContext globalContext);

	/**
	 * Creates a struct type IVisuStructColors with the defined initialization
	 * @param forecolor initialization value of the forecolor field
	 * @param backcolor initialization value of the backcolor field
	 * @param globalContext Global context the struct type should be connected to.
	 * @return A reference to a IVisuStructColors type instance
	 */
	public IVisuStructColors CreateIVisuStructColors(
		long forecolor,
		long backcolor,
		IGlobalContext globalContext);
	
	/**
	 * Creates a struct type IVisuStructElementLook with the defined initialization
	 * @param look initialization value of the wlook field
	 * @param forecolor initialization value of the dwforecolor field
	 * @param backcolor initialization value of the dwbackcolor field
	 * @param globalContext Global context the struct type should be connected to.
	 * @return A reference to a IVisuStructElementLook type instance
	 */
	public IVisuStructElementLook CreateIVisuStructElementLook(
		short look,
		long forecolor,
		long backcolor,
		IGlobalContext globalContext);
	
	/**
	 * Creates a struct type IVisuStructFont with the defined initialization
	 * @param size initialization value of the wsize field
	 * @param flagsetting initialization value of the dwflagsetting field
	 * @param flagsetbit initialization value of the dwflagsetbit field
	 * @param globalContext Global context the struct type should be connected to.
	 * @return A reference to a IVisuStructFont type instance
	 */
	public IVisuStructFont CreateIVisuStructFont(
		short size,
		long flagsetting,
		long flagsetbit,
		IGlobalContext globalContext);

	/**
	 * Creates a struct type IVisuStructTextProperties with the defined initialization
	 * @param alignvertical initialization value of the walignvertical field
	 * @param alignhorizontal initialization value of the walignhorizontal field
	 * @param globalContext Global context the struct type should be connected to.
	 * @return A reference to a IVisuStructTextProperties type instance
	 */
	public IVisuStructTextProperties CreateIVisuStructTextProperties(
		short alignvertical,
		short alignhorizontal,
		IGlobalContext globalContext);
}
