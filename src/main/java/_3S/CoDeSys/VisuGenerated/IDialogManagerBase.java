package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Looks up, opens, closes and registers dialogs for each client.
 */
public interface IDialogManagerBase
{
	/**
	 * Gets a dialog by name.
	 * @param nMainContext name of the dialog
	 * @return Information about this Dialog
	 */
	public IVisualisationDialogIEC GetDialog(String nMainContext, IGlobalContext context);
	
	/**
	 * Opens a dialog affecting the client
	 * @param rDialog Specified Dialog-data
	 * @param rClientData Determines the client the operation affects
	 * @param bIsModal whether the dialog is modal
	 * @param rRect Used rectangle for calculation of dialog position
	 */
	public boolean OpenDialog(IVisualisationDialogIEC rDialog, IVisuStructClientData rClientData, boolean bIsModal, IVisuStructSimpleRectangle rRect, IGlobalContext context);
	/**
	 * Like OpenDialog, but it also passes the output info list of the dialog.
	 */
	public boolean OpenDialog2(IVisualisationDialogIEC rDialog, IVisuStructClientData rClientData, boolean bIsModal, IVisuStructSimpleRectangle rRect, IVisuStructDialogOutputInfoList rParams, IGlobalContext context);
	/**
	 * Closes a dialog affecting the client
	 * @param rDialog Specified Dialog-data
	 * @param rClientData Determines the client the operation affects
	 */
	public boolean CloseDialog(IVisualisationDialogIEC rDialog, IVisuStructClientData rClientData, IGlobalContext context);

	/**
	 * Registers a dialog
	 * @param rDialog Specified Dialog-data
	 */
	public short RegisterDialog(IVisualisationDialogIEC rDialog, IGlobalContext context);
	/**
	 * Unregisters a dialog
	 * @param rDialog Specified Dialog-data
	 */
	public short UnregisterDialog(IVisualisationDialogIEC rDialog, IGlobalContext context);

	/**
	 * Returns an interface to set and get variables for a specific dialog and client.
	 * @param rDialog Specified dialog-data
	 * @param rClientData Determines the client the operation affects
	 */
	public IDialogInterface GetClientInterface(IVisualisationDialogIEC rDialog, IVisuStructClientData rClientData, IGlobalContext context);
}
