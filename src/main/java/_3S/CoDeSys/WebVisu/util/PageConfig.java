/*
 * Holds one page's per-language texts, a placement rectangle in percent and case-insensitive named
 * parameters. The text setters store into a PageEntry chosen by getPage, which creates entries for
 * new languages. The getters read the entry for a language and fall back to the default entry when
 * the language or its field is missing. getTarget scales the percentages against the current size
 * of the WebVisu given at construction.
 */
package _3S.CoDeSys.WebVisu.util;

import java.awt.Rectangle;
import _3S.CoDeSys.WebVisu.WebVisu;

import java.awt.Dimension;
import java.util.Hashtable;

public class PageConfig
{
    private static final String PAGE_DEFAULT = "__default__";
    private int width = 100;
    private int height = 100;
    private int xPos = 0;
    private int yPos = 0;
    private final Hashtable<String, String> attributes = new Hashtable<String, String>();
    /**
     * Keys are trimmed, lower-cased language names plus PAGE_DEFAULT. The constructor creates the
     * PAGE_DEFAULT entry and nothing here removes entries, so fallbacks always find it.
     */
    private final Hashtable<String, PageEntry> pages = new Hashtable<String, PageEntry>();
    private WebVisu visu = null;

    public PageConfig(WebVisu visu)
    {
        this.visu = visu;
        // put default page
        pages.put(PAGE_DEFAULT, new PageEntry());
    }

    public void setHtmlFile(String language, String htmlFile)
    {
        if (language == null)
        {
            this.getPage(PAGE_DEFAULT, false).htmlFile = htmlFile;
        }
        else
        {
            this.getPage(language, true).htmlFile = htmlFile;
        }
    }

    public void setDefaultText(String language, String defaultText)
    {
        if (language == null)
        {
            this.getPage(PAGE_DEFAULT, false).defaultText = defaultText;
        }
        else
        {
            this.getPage(language, true).defaultText = defaultText;
        }
    }

    public void setStatusText(String language, String statusText)
    {
        if (language == null)
        {
            this.getPage(PAGE_DEFAULT, false).statusText = statusText;
        }
        else
        {
            this.getPage(language, true).statusText = statusText;
        }
    }

    public String getUrl(String language)
    {
        // An unknown language yields the default entry itself, so getUrl("fr") then returns the
        // default htmlFile. A known language with no htmlFile also falls back to it.
        PageEntry pe = getPage(language, false);
        if (pe.htmlFile != null)
        {
            return pe.htmlFile;
        }
        else
        {
            return getPage(PAGE_DEFAULT, false).htmlFile;
        }
    }

    public String getHtml(String language)
    {
        PageEntry pe = getPage(language, false);
        if (pe.defaultText != null)
        {
            return pe.defaultText;
        }
        else
        {
            return getPage(PAGE_DEFAULT, false).defaultText;
        }
    }

    public String getStatus(String language)
    {
        PageEntry pe = getPage(language, false);
        if (pe.statusText != null)
        {
            return pe.statusText;
        }
        else
        {
            return getPage(PAGE_DEFAULT, false).statusText;
        }
    }

    public void setWidth(int newWidth)
    {
        // Clamped to 0..100 percent: 150 becomes 100, and -5 becomes 0.
        this.width = Math.min(Math.max(newWidth, 0), 100);
    }

    public void setHeight(int newHeight)
    {
        this.height = Math.min(Math.max(newHeight, 0), 100);
    }

    public void setXPos(int newXPos)
    {
        this.xPos = Math.min(Math.max(newXPos, 0), 100);
    }

    public void setYPos(int newYPos)
    {
        this.yPos = Math.min(Math.max(newYPos, 0), 100);
    }

    public Rectangle getTarget()
    {
        Dimension d = visu.getSize();
        // With an 800x600 visu, xPos 25 and width 50 give x = 200 and width = 400; integer
        // division rounds down.
        return new Rectangle(d.width * xPos / 100, d.height * yPos / 100,
                          d.width * width / 100, d.height * height / 100);

    }

    public String getParameter(String name)
    {
        // Names are lower-cased both when stored and when looked up, so "Color" and "COLOR" reach
        // the same entry. A null name throws NullPointerException.
        return attributes.get(name.toLowerCase());
    }

    public void setParameter(String name, String value)
    {
        attributes.put(name.toLowerCase(), value);
    }

    private PageEntry getPage(String language, boolean createNew)
    {
        if (language == null)
        {
            return pages.get(PAGE_DEFAULT);
        }
        else
        {
            // Trimming and lower-casing match the key used when the entry was created, so "DE "
            // and "de" share one entry.
            PageEntry pe = pages.get(language.trim().toLowerCase());
            if (pe == null)
            {
                if (createNew)
                {
                    pe = new PageEntry();
                    pages.put(language.trim().toLowerCase(), pe);
                    return pe;
                }
                // Without createNew a missing language never adds an entry; the caller gets the
                // default entry instead.
                return pages.get(PAGE_DEFAULT);
            }
            else
            {
                return pe;
            }
        }
    }

    private class PageEntry
    {
        public String htmlFile;
        public String defaultText;
        public String statusText;
    }

}
