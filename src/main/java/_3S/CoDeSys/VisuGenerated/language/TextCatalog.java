package _3S.CoDeSys.VisuGenerated.language;

import app.text.Holder;
import _3S.CoDeSys.textlist.TextTableApi;
import _3S.CoDeSys.textlist.TextTableRow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Internal class containing the text tables of one language. 
 *
 */
public final class TextCatalog
{
    /**
    * Initializes a new instance of the {@code TextCatalog} class
    * @param language Identifier for the language.
    */
    public TextCatalog(String language){
        setLanguage(language);
    }

    /**
    * Gets the language identifier.
    * @return Identifier for the language.
    */
    public String getLanguage(){
        return language;
    }

    /**
    * Sets the language identifier.
    * @param value Identifier for the language.
    */
    public void setLanguage(String value){
        language = value;
    }

    /**
    * Extract the translations in the given text table.
    * @param table Reference to a text table.
    */
    public void loadTable(TextTableApi table)
    {
        String tableName = table.getNode().getName();
        LanguageTexts texts = new LanguageTexts(tableName);

        int rows = table.getRowCount();
        int column = -1;
        String realLanguage = null;

        // An empty language identifier selects the base language, read from each row's own value
        // rather than from a translation column.
        boolean baseLanguage = new String("").equals(language);
        if (!baseLanguage)
        {
            ArrayList<?> headers = table.getHeaders();
            int idx = 0;
            boolean found = false;
            // Linear search for the header whose text equals the language identifier; its index
            // becomes the column in each row's extras.
            while (!found && idx < headers.size())
            {
                if (headers.get(idx).toString().equals(language))
                {
                    found = true;
                }
                else
                {
                    ++idx;
                }
            }

            if (!found)
            {
                // A table without a column for this language is skipped entirely and not added to
                // the catalog, so lookups fall through to the default catalog.
                return;
            }
            column = idx;
        }

        for (int row = 0; row < rows; row++)
        {
            TextTableRow tableRow = table.getRow(row);
            if (baseLanguage)
            {
                texts.addText(tableRow.getKey(), tableRow.getValue());
            }
            else
            {
                // Assumes every row has an extras entry at the header index; a shorter extras list
                // throws here.
                texts.addText(tableRow.getKey(), tableRow.getExtras().get(column).toString());
            }
        }
        // A second table with the same name replaces the first one completely.
        tables.put(tableName, texts);
    }

    /**
     * Searches the current catalog for a text item.
     * @param tableName Name of the text table.
     * @param textKey Key of the text in the table.
     * @param bOK Receives whether the text was found.
     * @return The found text or null
     */
    public String findText(String tableName, String textKey, Holder<Boolean> bOK)
    {
        bOK.value = false;
        String result = null;
        // Single quotes are stripped from both names before lookup, so "'Tab'" and "Tab" address
        // the same table.
        String tableNameSave = tableName.replace("'","");
        String textKeySave = textKey.replace("'","");

        if(tables.containsKey(tableNameSave)){
            LanguageTexts txtTable = tables.get(tableNameSave);
            result = txtTable.getText(textKeySave);
            // The holder is true only when the table exists and the key maps to a non-null text.
            bOK.value = (result != null);
        }
        return result;
    }

    
    //#region Fields

    private String language = null;

    private HashMap<String, LanguageTexts> tables = new HashMap<String, LanguageTexts>();

    //#endregion
}
