package _3S.CoDeSys.VisuGenerated.Locators;

import _3S.CoDeSys.visu.VisuResolver;
import app.core.ComponentId;

/**
 * Resource service of the host: selects the library a lookup refers to and resolves named
 * visualization resources (images, fonts) in it.
 */
public interface VisuService {

	/**
	 * Selects the library for the following lookups by the tree node of a visualization: its size
	 * is the project handle and its type the visual object id (VisualizationBinder).
	 */
	void dispatch(int size, ComponentId type, boolean reload);

	VisuResolver lookupVisu(String name);
}
