package _3S.CoDeSys.WebVisu.util;

import D.A.A.B_2;
import D.A.A.D_2;
import D.A.A.J;

import _3S.CoDeSys.WebVisu.WebVisu;

import java.util.Hashtable;

/**
 * Fills the shared table with one PageConfig per error element, keyed by its page name.
 */
public class PageParser extends B.A.A.A.A_2
{

    private Hashtable<String, PageConfig> pages = null;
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

    public void F()
    {
        // Clears the table the caller passed in, since the field holds that same reference.
        pages.clear();
    }

    public void E()
    {
        return;
    }

    public void A(String name, J atts)
    {
        if (name.equalsIgnoreCase("error"))
        {
            inError = true;
            // Settings are stored only between the start and end of an error element; inError
            // gates them.
            currentPage = new PageConfig(visu);
            if (atts.A() == 1)
            {
                // pageName is only set here and never reset, so an error element without it is
                // stored under the previous name.
                pageName = new String(atts.A(0));
            }
        }
        else if (name.equalsIgnoreCase("parameter"))
        {
            parameterName = null; // if no name attribute, ignore anyway
            for (int i = 0; i < atts.A(); i++)
            {
                if (atts.C(i).equalsIgnoreCase("name"))
                {
                    parameterName = atts.A(i);
                    break;
                }
            }

        }
        else if (name.equalsIgnoreCase("status-text") ||
                 name.equalsIgnoreCase("default-text") ||
                 name.equalsIgnoreCase("html-file"))
        {
            language = atts.A("language");
        }
        // Text is collected afresh for every element, so an end handler only sees text after the
        // latest start.
        text = new StringBuffer(); // clear text!
    }

    public void A(char[] chars, int start, int length)
    {
        text.append(chars, start, length);
    }

    public void B(String name)
    {
        if (name.equalsIgnoreCase("html-file"))
        {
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
            // The entry is stored at the end, replacing any earlier page of the same name.
            pages.put(pageName, currentPage);
            inError = false;
        }
        else if (name.equalsIgnoreCase("width"))
        {
            try
            {
                if (text.length() > 0 && currentPage != null && inError)
                {
                    // parseInt does not trim, so " 50" is skipped just like "abc"; accepted
                    // numbers are clamped to 0..100 by PageConfig.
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
            // Needs a name attribute and non-empty text; otherwise the parameter is dropped.
            if (text.length() > 0 && currentPage != null && inError &&
                parameterName != null)
            {
                currentPage.setParameter(parameterName, text.toString());
            }
        }
    }

    public void C(D_2 e) throws B_2 
    {
        System.out.println("Error: " + e);
        // Logged, then rethrown to the caller unchanged.
        throw e;
    }

}
