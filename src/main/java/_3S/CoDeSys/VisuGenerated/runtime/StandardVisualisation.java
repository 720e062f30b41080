package _3S.CoDeSys.VisuGenerated.runtime;

import _3S.CoDeSys.VisuGenerated.VisuException;

/**
 * Empty concrete subclass of {@link VisuException}.
 */
public final class StandardVisualisation extends VisuException
{
}
