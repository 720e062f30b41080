/*
 * Parses one line of a text list into a key (first field), a value (second field) and a list of
 * all later fields. findSeparator finds each ';' that is not escaped with '$', each field then
 * goes through unescape, and the setters let callers replace the key or value afterwards.
 */
package _3S.CoDeSys.textlist;

import java.util.ArrayList;

/**
 * A line of a text list, split at ';' into key, value and further columns.
 */
final class EscapedLine implements TextTableRow
{

    private final static int KEY_INDEX = 0;
    
    private final static int VALUE_INDEX = 1;
    
    /**
     * Stays null when the line yields only a key field; TextTable drops such lines.
     */
    private String value;
    
    private String key;
    
    /**
     * Fields from the third on, in line order; getExtras returns this list itself.
     */
    private final ArrayList extras;

    EscapedLine(final String source)
    {
        int segmentIndex = KEY_INDEX;
        // Splitting runs on the raw line and each field is unescaped afterwards, so an escaped "$;"
        // stays part of the field.
        this.extras = new ArrayList();
        int start = 0;
        int end = findSeparator(source, start);
        // Loops while a separator is found at an index above zero; when findSeparator returns -1,
        // the rest of the line becomes the last field. Example: "a;b;c" finds 1 and stores key
        // "a", finds 3 and stores value "b", then finds -1 and adds "c" to extras.
        while(KEY_INDEX < end)
        {
            storeField(unescape(source.substring(start, end)), segmentIndex);
            ++segmentIndex;
            start = end + 1;
            end = findSeparator(source, start);
        }
        storeField(unescape(source.substring(start)), segmentIndex);
    }

    /**
     * Returns the index of the first unescaped ';' at or after from, or -1. A '$' skips itself and
     * the next char, so "$;" never splits, while a '$' as the last char is passed over like any
     * other char.
     */
    private static int findSeparator(final String text, final int from)
    {
        int i = from;
        while(i < text.length())
        {
            final char current = text.charAt(i);
            if('$' == current && i + 1 < text.length())
                i += 2;
            else if(';' == current)
                return i;
            else
                ++i;
        }
        return -1;
    }

    /**
     * Index 0 fills the key, 1 fills the value, and any higher index appends to extras.
     */
    private void storeField(final String token, final int index)
    {
        switch(index)
        {
            case KEY_INDEX:
                key = token;
                break;

            case VALUE_INDEX:
                value = token;
                break;

            default:
                extras.add(token);
                break;
        }
    }

    @Override
    public String getValue()
    {
        return value;
    }

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public ArrayList getExtras()
    {
        return extras;
    }

    @Override
    public void setValue(final String text)
    {
        value = text;
    }

    @Override
    public void setKey(final String text)
    {
        key = text;
    }

    /**
     * Resolves the '$' escape sequences of the input.
     */
    private String unescape(final String input)
    {
        final StringBuilder builder = new StringBuilder();
        int i = 0;
        int length = input.length();
        while(i < length)
        {
            char current = input.charAt(i);
            if('$' == current)
            {
                // A '$' at the very end keeps current as '$', so it falls into the '$' case and is
                // output once.
                if(i + 1 < length)
                    current = input.charAt(++i);
                // Codes are case-insensitive: N or L give a newline, R a carriage return, T a tab
                // and P a form feed, while $', $", $$ and $; give the char itself. Example: "a$;b"
                // becomes "a;b".
                switch(current)
                {
                    case 'n': // Fall through
                    case 'N': // Fall through
                    case 'l': // Fall through
                    case 'L':
                        builder.append('\n');
                        ++i;
                        break;

                    case 'r': // Fall through
                    case 'R':
                        builder.append('\r');
                        ++i;
                        break;

                    case 't': // Fall through
                    case 'T':
                        builder.append('\t');
                        ++i;
                        break;

                    case 'p': // Fall through
                    case 'P':
                        builder.append('\f');
                        ++i;
                        break;

                    case '\'':
                        builder.append('\'');
                        ++i;
                        break;

                    case '"':
                        builder.append('"');
                        ++i;
                        break;

                    case '$':
                        builder.append('$');
                        ++i;
                        break;

                    case ';':
                        builder.append(';');
                        ++i;
                        break;

                    default:
                        // For an unknown code, only the '$' is emitted and i stays on the
                        // following char, which the next pass copies, so "$x" stays "$x".
                        builder.append('$');
                        break;
                }
            }
            else
            {
                builder.append(current);
                ++i;
            }
        }
        return(builder.toString());
    }

}
