/*
 * Builds PageConfig objects from XML parse events and stores them in the caller's map, keyed by
 * the attribute of each error element. startDocument empties that map. An error start creates a
 * fresh PageConfig, nested elements fill it while inError is set, and the error end stores it.
 * Character data is collected between tags, and each end handler acts on the text gathered since
 * the most recent start tag.
 */
package _3S.CoDeSys.WebVisu.util;

import app.protocol.EmitException;
import app.protocol.LocatedException;
import app.protocol.AttributeReader;

import _3S.CoDeSys.WebVisu.WebVisu;

import java.util.Hashtable;

public class PageParser extends app.protocol.XmlEventParser
{

    private Hashtable<String, PageConfig> pages = null;
    /**
     * Reset at every start tag, so an end handler sees only the text after the last opening tag,
     * not the text of enclosing elements.
     */
    private StringBuffer text = new StringBuffer();
    private String pageName;
    private boolean inError = false;
    private PageConfig currentPage = null;
    private String parameterName;
    private String language = null;

    private WebVisu visu = null;

    public PageParser(Hashtable<String, PageConfig> pages, WebVisu visu)
    {
        this.visu = visu;
        this.pages = pages;
    }

    public void startDocument()
    {
        pages.clear();
    }

    public void endDocument()
    {
        return;
    }

    public void startElement(String name, AttributeReader atts)
    {
        if (name.equalsIgnoreCase("error"))
        {
            inError = true;
            currentPage = new PageConfig(visu);
            if (atts.size() == 1)
            {
                // pageName changes only when the element has exactly one attribute, whose value is
                // used whatever its name. Otherwise the previous name stays.
                pageName = new String(atts.getValueAt(0));
            }
        }
        else if (name.equalsIgnoreCase("parameter"))
        {
            parameterName = null; // if no name attribute, ignore anyway
            for (int i = 0; i < atts.size(); i++)
            {
                if (atts.getNameAt(i).equalsIgnoreCase("name"))
                {
                    // The first attribute named "name", in any letter case, wins. parameterName
                    // stays null when there is none, and the parameter end then stores nothing.
                    parameterName = atts.getValueAt(i);
                    break;
                }
            }

        }
        else if (name.equalsIgnoreCase("status-text") ||
                 name.equalsIgnoreCase("default-text") ||
                 name.equalsIgnoreCase("html-file"))
        {
            // The language applies to the matching end tag; the PageConfig setters treat a null
            // language as the default page entry.
            language = atts.getValue("language");
        }
        text = new StringBuffer(); // clear text!
    }

    public void characters(char[] chars, int start, int length)
    {
        text.append(chars, start, length);
    }

    public void endElement(String name)
    {
        if (name.equalsIgnoreCase("html-file"))
        {
            // Empty text and elements outside an error element are skipped, so an empty text
            // element never clears a value set earlier.
            if (text.length() > 0 && currentPage != null && inError)
            {
                currentPage.setHtmlFile(language, text.toString());
            }
        }
        else if (name.equalsIgnoreCase("default-text"))
        {
            if (text.length() > 0 && currentPage != null && inError)
            {
                currentPage.setDefaultText(language, text.toString());
            }
        }
        else if (name.equalsIgnoreCase("status-text"))
        {
            if (text.length() > 0 && currentPage != null && inError)
            {
                currentPage.setStatusText(language, text.toString());
            }
        }
        else if (name.equalsIgnoreCase("error"))
        {
            // After this inError is false, so later elements cannot change the stored PageConfig
            // until the next error start replaces currentPage.
            pages.put(pageName, currentPage);
            inError = false;
        }
        else if (name.equalsIgnoreCase("width"))
        {
            try
            {
                if (text.length() > 0 && currentPage != null && inError)
                {
                    // Text is parsed untrimmed: "50" sets 50, while " 50 " or "50%" throw
                    // NumberFormatException and are ignored. Accepted numbers are clamped to
                    // 0..100 by PageConfig.
                    currentPage.setWidth(Integer.parseInt(text.toString()));
                }
            }
            catch (Exception e)
            {
                // ignore values that are not numbers
            }
        }
        else if (name.equalsIgnoreCase("height"))
        {
            try
            {
                if (text.length() > 0 && currentPage != null && inError)
                {
                    currentPage.setHeight(Integer.parseInt(text.toString()));
                }
            }
            catch (Exception e)
            {
                // ignore values that are not numbers
            }
        }
        else if (name.equalsIgnoreCase("xpos"))
        {
            try
            {
                if (text.length() > 0 && currentPage != null && inError)
                {
                    currentPage.setXPos(Integer.parseInt(text.toString()));
                }
            }
            catch (Exception e)
            {
                // ignore values that are not numbers
            }
        }
        else if (name.equalsIgnoreCase("ypos"))
        {
            try
            {
                if (text.length() > 0 && currentPage != null && inError)
                {
                    currentPage.setYPos(Integer.parseInt(text.toString()));
                }
            }
            catch (Exception e)
            {
                // ignore values that are not numbers
            }
        }
        else if (name.equalsIgnoreCase("parameter"))
        {
            if (text.length() > 0 && currentPage != null && inError &&
                parameterName != null)
            {
                currentPage.setParameter(parameterName, text.toString());
            }
        }
    }

    public void error(LocatedException e) throws EmitException 
    {
        // The exception is printed, then rethrown to the caller.
        System.out.println("Error: " + e);
        throw e;
    }

}
