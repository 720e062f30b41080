package _3S.CoDeSys.VisuGenerated;

/**
 * Creates the online access of an embedded visualization from the online access of its host.
 */
public interface VisuOnlineAccessProvider
{
	VisuOnlineAccess createOnlineAccess(VisuOnlineAccess p_Parent, IVisualisationIEC p_Visu);
}
