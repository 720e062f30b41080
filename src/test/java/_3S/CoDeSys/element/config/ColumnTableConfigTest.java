package _3S.CoDeSys.element.config;

import static org.junit.jupiter.api.Assertions.*;

import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.elements.VisualElemList;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

class ColumnTableConfigTest
{
    /** a table element as the visualization file describes it: three columns, the middle one not selected */
    private static final String TABLE =
        "<VisualElemList><IVisualElem><ElementName>Table1</ElementName><ITypeNodeTree>"
        + "<ITypeNode TypeNode=\"IBasicTypeNode\" Id=\"1\" Path=\"RowHeight\" Value=\"20\" Type=\"int\"/>"
        + "<ITypeNode TypeNode=\"IBasicTypeNode\" Id=\"2\" Path=\"m_StaticPosition.iHeight\" Value=\"100\" Type=\"int\"/>"
        + "<ITypeNode TypeNode=\"IBasicTypeNode\" Id=\"3\" Path=\"ShowColumnHeader\" Value=\"true\" Type=\"boolean\"/>"
        + "<ITypeNode TypeNode=\"IDynamicArrayNode\" Id=\"4\" Path=\"Columns.Column\" ChildCount=\"3\">"
        + "<Child><SetValueGeneric Key=\"Selected\" Type=\"boolean\" Value=\"true\"/>"
        + "<SetValueGeneric Key=\"RowCount\" Type=\"int\" Value=\"10\"/>"
        + "<SetValueGeneric Key=\"UseTemplate\" Type=\"boolean\" Value=\"false\"/></Child>"
        + "<Child><SetValueGeneric Key=\"Selected\" Type=\"boolean\" Value=\"false\"/></Child>"
        + "<Child><SetValueGeneric Key=\"Selected\" Type=\"boolean\" Value=\"true\"/>"
        + "<SetValueGeneric Key=\"UseTemplate\" Type=\"boolean\" Value=\"true\"/></Child>"
        + "</ITypeNode></ITypeNodeTree></IVisualElem></VisualElemList>";

    @Test
    void buildsColumnsFromTableElement() throws Exception
    {
        VisualElemList list = new VisualElemList();
        new ResourceLoader(list).parse(new StringReader(TABLE));
        ColumnTableConfig table = new ColumnTableConfig();
        table.setDataSource(list.getElementAt(0));

        assertEquals(2, table.getMaxCount());
        // 100 high, one row of 20 for the header: 4 rows fit, plus the partly visible one
        assertEquals(5, table.getMinCount());
        // the selected columns in order, then the column count as end marker
        assertEquals(0, table.getIntAt(-1));
        assertEquals(2, table.getIntAt(0));
        assertEquals(3, table.getIntAt(2));
        assertFalse(table.isIndexValid(0));
        assertTrue(table.isIndexValid(2));
    }
}
