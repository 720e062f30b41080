/*
 * Looks up display texts by table name and key for one chosen language, with a base-language
 * fallback. On the first text or language call, ensureLoaded fetches the text tables once and
 * fills a default catalog from their base-language column. SetLanguage then builds a second
 * catalog from the column whose header matches the language. GetText asks that catalog first and
 * falls back to the default one, and both text getters turn null into an empty string.
 */
package _3S.CoDeSys.VisuGenerated.language;

import java.util.EventObject;
import app.text.Holder;
import app.text.Strings;
import _3S.CoDeSys.VisuGenerated.ILanguageManager2;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceRegistry;
import _3S.CoDeSys.textlist.TextTableApi;

/**
 * Implementation of language specific text retrieval.
 *
 */
public final class LanguageManager implements ILanguageManager2
{
    //#region Private Methods

    private boolean isEnabled(){
        return true;
    }

    private void init(){
    }

    //#endregion

    /**
     * Initializes a new instance of the {@code LanguageManager} class
     */
    public LanguageManager()
    {
        if (isEnabled()) 
        {
            init();
        }
    }


    private void handleEvent(Object sender, EventObject args)
    {
        if (isEnabled()) 
        {
            init();
        }
    }

    @Override
    public void SetLanguage(String language)
    {        
        ensureLoaded();

        // A catalog is rebuilt only when none exists or the language differs, so repeated calls
        // with the same language keep the loaded texts.
        if ((null == currentCatalog) || !currentCatalog.getLanguage().equals(language))
        {
            currentCatalog = new TextCatalog(language);

            // TextCatalog.loadTable skips tables without a header equal to the language, so texts
            // from such tables come from the default catalog.
            if (null != sourceTables && sourceTables.length > 0)
            {
                for (int i=0; i<sourceTables.length; i++)
                {                
                    currentCatalog.loadTable(sourceTables[i]);
                }
            }
        }
    }

    @Override
    public String GetText(String tableName, String textKey)
    {
        ensureLoaded();

        String result = null;
        boolean bFound = false;
        if (null != currentCatalog)
        {
            // findText sets the holder to true only for a non-null text, so a found entry is never
            // null.
            Holder<Boolean> bFoundHolder = new Holder<Boolean>(bFound);
            result = currentCatalog.findText(tableName, textKey, bFoundHolder);
            bFound = bFoundHolder.value;
        }
        // Example: before any SetLanguage call, or for a key missing from the current catalog, the
        // base-language text is returned.
        if (!bFound)
        {
            result = GetDefaultText(tableName, textKey);
        }

        if (Strings.isNullOrEmpty(result))
        {
            return "";
        }
        return result;
    }

    @Override
    public String GetDefaultText(String tableName, String textKey)
    {
        ensureLoaded();

        String result = null;
        // ensureLoaded builds the default catalog with an empty language, so when
        // Strings.isNullOrEmpty accepts that, GlobalTextList keys yield an empty string without a
        // lookup.
        if (Strings.isNullOrEmpty(defaultCatalog.getLanguage()) && tableName.equals("GlobalTextList"))
        {                        
            return "";
        }
        Holder<Boolean> bFoundHolder = new Holder<Boolean>(false);
        result = defaultCatalog.findText(tableName, textKey, bFoundHolder);
        boolean bFound = bFoundHolder.value;
        if (Strings.isNullOrEmpty(result))
        {
            return "";
        }
        return result;
    }

    private void ensureLoaded()
    {
        if (!loaded)
        {            
            // A null or empty table array leaves the default catalog empty, so every lookup then
            // yields an empty string.
            sourceTables = ServiceRegistry.getVisuElementArrayFactory().createElements(0);

            // defaults to base-language
            defaultCatalog = new TextCatalog("");

            if (null != sourceTables && sourceTables.length > 0)
            {
                for (int i=0; i<sourceTables.length; i++)
                {                
                    defaultCatalog.loadTable(sourceTables[i]);
                }
            }
            loaded = true;
        }
    }


    @Override
    public String GetLanguage()
    {
        // Null until SetLanguage has run once.
        if (currentCatalog == null)
        {            
            return null;
        }
        return currentCatalog.getLanguage();
    }

    //#region Fields

    private TextCatalog currentCatalog = null;

    private TextCatalog defaultCatalog = null;

    private TextTableApi[] sourceTables = null;

    private boolean loaded = false;

    //#endregion
}
