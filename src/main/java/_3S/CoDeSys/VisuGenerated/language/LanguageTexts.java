package _3S.CoDeSys.VisuGenerated.language;

import java.util.HashMap;

/**
 * Internal class containing the translations of one text table. 
 */
public final class LanguageTexts
{
    /**
     * Initializes a new instance of the {@code LanguageTexts} class
     * 
     * @param language Name of the text table.
     */
    public LanguageTexts(String language)
    {
        this.language = language;
    }

    /**
     * Add a translation item to the current table.
     * @param key Key value of the text element.
     * @param value Text of the current translation item.
     */
    public void addText(String key, String value)
    {
        // Only the first value for a key is kept; a later duplicate key is ignored, so rows loaded
        // earlier take precedence.
        if (!texts.containsKey(key))
        {
            texts.put(key, value);
        }
    }

    /**
     * Access the text entry for a given key.
     * @param key Key value of the requested text element.
     * @return Text of the corresponding translation item.
     */
    public String getText(String key)
    {
        String value = null;
        // A key that is absent and a key stored with a null value both return null, so callers
        // cannot tell them apart.
        if ((value = texts.get(key)) != null)
        {
            return value;
        }

        // not found
        return null;
    }

    @Override
    public int hashCode()
    {
        // Identity rests on the table name only; two instances with the same name but different
        // texts are equal.
        return language.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof LanguageTexts)
        {
            LanguageTexts other = (LanguageTexts)obj;
            return language.equals(other.language);
        }
        // incompatible
        return false;
    }

    //#region Fields

    private String language = null;

    private HashMap<String, String> texts = new HashMap<String, String>();

    //#endregion
}
