package _3S.CoDeSys.VisuGenerated.Locators;

import _3S.CoDeSys.drawing.imagepool.ApplicationRegistry;
import _3S.CoDeSys.visu.VisuResolver;
import app.core.ComponentId;

/**
 * The resource service of the web client: named images are found in the image pool, whose groups
 * the client reads from the project's image pool collection when it starts.
 */
public final class ImagePoolService implements VisuService {

	/**
	 * The client holds the image pool of one project only, the one it was started with, so there
	 * is no other library to select and nothing to reload here.
	 */
	@Override
	public void dispatch(int size, ComponentId type, boolean reload) {
	}

	/**
	 * Returns the image group that holds the named image, or null when no group holds it.
	 */
	@Override
	public VisuResolver lookupVisu(String name) {
		return (VisuResolver) ApplicationRegistry.getInstance().read(name);
	}
}
