/*
 * Pairs an interface parameter with the value bound to it, turning the element name into an IL op
 * code for the visualization declaration and that op code into a VarKind.
 */
package _3S.CoDeSys.elements.nodes;

import _3S.CoDeSys.core.types.IlOpCode;
import _3S.CoDeSys.elements.VarKind;

import java.util.Hashtable;

public final class InterfaceVariable {
	private static Hashtable<String,IlOpCode> varTypes = new Hashtable<String,IlOpCode>();
	static {
		varTypes.put("INTERFACEVARINPUT".toUpperCase(), IlOpCode.VarInput);
		varTypes.put("INTERFACEVARINOUT".toUpperCase(), IlOpCode.VarInOut);
		varTypes.put("INTERFACEVAROUTPUT".toUpperCase(), IlOpCode.VarOutput);
		varTypes.put("INTERFACEVARREFERENCE".toUpperCase(), IlOpCode.Reference);
	}	

	private final _3S.CoDeSys.visualization.InterfaceVariable declaration;
	/**
	 * Null until setValue is called.
	 */
	private String value;
	private static Hashtable<IlOpCode, VarKind> infoTypes = new Hashtable<IlOpCode, VarKind>();
	static {
		infoTypes.put(IlOpCode.VarInput, VarKind.InterfaceVarInput);
		infoTypes.put(IlOpCode.VarInOut, VarKind.InterfaceVarInout);
		infoTypes.put(IlOpCode.VarOutput, VarKind.InterfaceVar);
		infoTypes.put(IlOpCode.Reference, VarKind.InterfaceVarReference);
	}
	
	InterfaceVariable(String name, String type) {
		// Lookup ignores case, e.g. InterfaceVarInOut gives VarInOut; an unknown name becomes
		// IlOpCode.None.
		IlOpCode varType = varTypes.get(type.toUpperCase());
		if(null == varType) {
			varType = IlOpCode.None;
		}
		declaration = new _3S.CoDeSys.visualization.InterfaceVariable(name, null, varType);
	}
	void setValue(String value) {
		this.value = value;
	}
	String getName() { return declaration.getName(); }
	String getValue() { return value; }
	
	VarKind getVarType() { 
		// Op codes outside infoTypes, such as None, fall back to VarKind.Normal; VarOutput maps to
		// InterfaceVar.
		VarKind result = infoTypes.get(declaration.getVarType());
		if(null == result) {
			result = VarKind.Normal;
		}
		return result;
	}
}
