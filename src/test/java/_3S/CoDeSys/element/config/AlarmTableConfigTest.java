package _3S.CoDeSys.element.config;

import static org.junit.jupiter.api.Assertions.*;

import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.elements.VisualElemList;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

class AlarmTableConfigTest
{
    private static String node(String path, long id, String value, String type)
    {
        return "<ITypeNode TypeNode=\"IBasicTypeNode\" Id=\"" + id + "\" Path=\"" + path + "\" Value=\"" + value
            + "\" Type=\"" + type + "\"/>";
    }

    @Test
    void readsAlarmFilterFromAlarmTableElement() throws Exception
    {
        AlarmTableConfig config = new AlarmTableConfig();
        // string properties are found by the CRC of their name, numbers by their path
        String xml = "<VisualElemList><IVisualElem><ElementName>AlarmTable1</ElementName><ITypeNodeTree>"
            + node("AlarmConfiguration.PriorityFrom", 1, "2", "int")
            + node("AlarmConfiguration.PriorityTo", 2, "40", "int")
            + node("x", config.computeCrc("AlarmConfiguration.AlarmGroups"), "Group1,Group2", "String")
            + node("y", config.computeCrc("GeneralTableConfiguration.FilterCriterion"), "FILTER_PRIORITY", "String")
            + "</ITypeNodeTree></IVisualElem></VisualElemList>";
        VisualElemList list = new VisualElemList();
        new ResourceLoader(list).parse(new StringReader(xml));
        config.setDataSource(list.getElementAt(0));

        assertEquals(2, config.getWidth());
        assertEquals(40, config.getHeight());
        assertEquals("Group1,Group2", config.getTitle());
        assertEquals("FILTER_PRIORITY", config.getTarget());
        // classes not configured: all of them
        assertEquals("__All", config.getSource());
        assertNull(config.findChild(null, 0));
    }
}
