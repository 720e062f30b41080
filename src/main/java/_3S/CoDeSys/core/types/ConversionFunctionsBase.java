/*
 * A base for classes that need the IConversionFunctions component. Each constructor call asks the
 * ComponentRegistry to create one by its fixed class id and stores it in the protected functions
 * field for subclasses to use.
 */
package _3S.CoDeSys.core.types;

import app.core.ComponentId;
import _3S.CoDeSys.ConvertedIECCode.IConversionFunctions;
import _3S.CoDeSys.core.components.ComponentRegistry;

abstract class ConversionFunctionsBase {
	static private final ComponentId FUNCTIONS_CLSID = new ComponentId("{333FB7F5-6BBE-4123-9B25-9549E0E75D17}");


	protected ConversionFunctionsBase() {
		this.functions = (IConversionFunctions) ComponentRegistry.getInstance().createByGuid(ConversionFunctionsBase.FUNCTIONS_CLSID);
	}


	protected IConversionFunctions functions;
}
