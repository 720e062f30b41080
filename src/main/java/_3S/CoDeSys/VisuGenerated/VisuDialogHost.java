package _3S.CoDeSys.VisuGenerated;

import common.lang.holders.Holder;
import _3S.CoDeSys.core.online.Watch;

/**
 * This interface is used by dialogs to communicate with the visualization manager.
 */
public interface VisuDialogHost
{

	/**
	 * Registers a dialog at the manager.
	 * @param dialog dialog to register
	 */
	void registerDialog(VisuExpression dialog);

	/**
	 * Returns a text resource based on the id passed.
	 * @param stResLinkId Identification of the resource that will be returned.
	 * @return Corresponding text resource
	 */
	String getDialogText(String stResLinkId);

	/**
	 * Substitutes placeholders with the corresponding variable name.
	 * @param stHolder a format-string to be substituted
	 * @param varKind receives the kind of the variable
	 * @return a literal format string or a name of a variable
	 */
	String resolveDialogText(String stHolder, Holder<VariableKind> varKind);

	/**
	 * Opens a dialog.
	 * @param dialog the data for the dialog
	 * @return the resulting dialog object
	 */
	VisuExpression openDialog(VisuExpression dialog);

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
	IVisuOnlineVariable getOnlineVariable(String watchName);

}
