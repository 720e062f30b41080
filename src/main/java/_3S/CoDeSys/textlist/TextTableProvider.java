/*
 * Supplies text-list elements by returning the array the current WebVisuProject already holds,
 * instead of building new ones.
 */
package _3S.CoDeSys.textlist;

import _3S.CoDeSys.VisuGenerated.VisuElementArrayFactory;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.visualization.WebVisuProject;

public final class TextTableProvider implements VisuElementArrayFactory
{

    @Override
    public TextTableApi[] createElements(final int elementCount)
    {
        return (((WebVisuProject)WebVisuContext.renderer).getTextLists());
    }

}
