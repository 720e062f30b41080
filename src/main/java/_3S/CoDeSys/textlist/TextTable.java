/*
 * Loads a text list from the stream "<title>.txt" and answers lookups by key and language. The
 * first line gives the language headers, taken from its columns after the key and value; each
 * later line that yields a value becomes a row. lookup matches the key among the rows and the
 * language among the headers, then reads the row's extra column at that header's index.
 */
package _3S.CoDeSys.textlist;

import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.exceptions.DeviceException;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.core.Nodes.NameOnlyNode;
import _3S.CoDeSys.core.Nodes.TreeNode;
import _3S.CoDeSys.visualization.WebVisuProject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;

public final class TextTable implements
TextTableApi
{
    private final NameOnlyNode source;
    private final Vector<EscapedLine> rows;
    /**
     * Stays null until a first line has been read.
     */
    private ArrayList headers;

    public TextTable(final String objectTitle)
    {
        source = new NameOnlyNode(objectTitle);
        rows = new Vector<EscapedLine>();
        BufferedReader reader = null;
        try
        {
            final InputStream rawStream = WebVisuContext.loader.openStream(objectTitle + ".txt");
            InputStreamReader streamReader = null;
            // Uses UTF-16LE when the project uses Unicode strings, otherwise the platform's
            // default charset.
            if(((WebVisuProject)WebVisuContext.renderer).getVisualManager().isUnicodeStrings())
                streamReader = new InputStreamReader(rawStream, "UTF-16LE");
            else
                streamReader = new InputStreamReader(rawStream);
            reader = new BufferedReader(streamReader);
            String line;
            // the first line holds the column headers
            if(null != (line = reader.readLine()))
            {
                headers = (new EscapedLine(line)).getExtras();
                line = reader.readLine();
            }
            while(null != line)
            {
                EscapedLine escaped = new EscapedLine(line);
                // Lines that yield no value field are skipped, so every stored row has a non-null
                // value.
                if(null != escaped.getValue())
                    rows.addElement(escaped);
                line = reader.readLine();
            }
        }
        catch(final DeviceException ex)
        {
            // Reading stops here, but rows already read are kept; the error is reported, not
            // thrown.
            ExceptionReporter.report(ex);
        }
        catch(final IOException ex)
        {
            ExceptionReporter.report(ex);
        }
        finally
        {
			if (reader != null) {
            	try {
            		reader.close();
            	} catch (final IOException ex) {
            		ExceptionReporter.report(ex);
            	}
			}
        }
    }

    @Override
    public TextTableRow getRow(final int i)
    {
        return rows.elementAt(i);
    }

    @Override
    public int getRowCount()
    {
        return rows.size();
    }

    @Override
    public ArrayList getHeaders()
    {
        return headers;
    }

    @Override
    public TreeNode getNode()
    {
        return source;
    }

    /**
     * The node is fixed at construction, and this call changes nothing.
     */
    @Override
    public void setNode(TreeNode node)
    {
    }

    /**
     * Returns "" when no row has the key or the language is not among the headers, and returns the
     * row's value for an empty language. Example: the header line "ID;Default;en;de" gives [en,
     * de], so for the row "1;x;one;eins", lookup("1", "de") finds index 1 and returns "eins".
     */
    @Override
    public String lookup(final String key, final String language)
    {
        String result = "";
        EscapedLine row = null;
        boolean match = false;
        int i = 0;
        int count = rows.size();
        while(!match && i < count)
        {
            // The first row with a matching key wins; later duplicates are never reached.
            row = (EscapedLine)rows.elementAt(i);
            if(!(match = key.equals(row.getKey())))
                ++i;
        }
        if(match)
        {
            if("".equals(language))
                result = row.getValue();
            else
            {
                match = false;
                i = 0;
                count = headers.size();
                String current = null;
                while(!match && i < count)
                {
                    current = (String)headers.get(i);
                    if(!(match = language.equals(current)))
                        ++i;
                }
                if(match)
                {
                    final ArrayList extras = row.getExtras();
                    result = (String)extras.get(i);
                }
            }
        }
        return(result);
    }

}
