/*
 * Maps a schema location and a major module version to a Source to read, possibly failing with
 * IOException or EmitException.
 */
package app.protocol;

import java.io.IOException;

public interface Resolver
{
	Source resolve(String schemaLocation, String majorModuleVersion) throws EmitException, IOException;
}
