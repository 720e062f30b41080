package _3S.CoDeSys.VisuGenerated;

import app.text.Holder;
import _3S.CoDeSys.core.online.Watch;

/**
 * This interface is used by dialogs to communicate with the visualization manager.
 */
public interface VisuDialogHost
{

	/**
	 * Sets the online access through which the dialog reaches its variables.
	 * @param onlineAccess online access to use
	 */
	void setOnlineAccess(VisuOnlineAccess onlineAccess);

	/**
	 * Substitutes the parameters in the text passed.
	 * @param stResLinkId the text to resolve
	 * @return the resolved text
	 */
	String resolveParameters(String stResLinkId);

	/**
	 * Substitutes placeholders with the corresponding variable name.
	 * @param stHolder a format-string to be substituted
	 * @param varKind receives the kind of the variable
	 * @return a literal format string or a name of a variable
	 */
	String resolveParameters(String stHolder, Holder<VariableKind> varKind);

	/**
	 * Substitutes the parameters of a parameter set.
	 * @param dialog the parameters to resolve
	 * @return the resolved parameters
	 */
	VisuExpression resolveParameters(VisuExpression dialog);

	/**
	 * Returns a reference to a variable.
	 * @param watchName
	 * @return reference to a watch variable
	 */
	Watch GetVarRef(String watchName);


	/**
	 * Returns an interface to an online variable.
	 * @param watchName
	 * @return online variable
	 */
	IVisuOnlineVariable getVariable(String watchName);

}
