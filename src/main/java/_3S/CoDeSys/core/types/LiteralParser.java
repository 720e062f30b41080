/*
 * Parses a literal string into a value and an IecType, filling the two holders passed to visit. An
 * optional TYPE# prefix is resolved through TypeFactory. The literal then goes through the
 * integer, boolean, duration, real, date, date-and-time and time-of-day parsers in that order, and
 * the first match wins. The four date and time parsers need a matching prefix keyword, store the
 * value built by the inherited conversion functions and leave the type holder alone. The prefix's
 * own IecType, when it is not None, replaces whatever type a parser set.
 */
package _3S.CoDeSys.core.types;

import app.text.Holder;
import _3S.CoDeSys.core.types.impl.TypeFactory;

import java.util.HashSet;
import java.util.regex.Pattern;

final public class LiteralParser extends ConversionFunctionsBase implements ValueVisitor {
    static private final String DATE_PATTERN = "[12][0-9][0-9][0-9]-[0-9][0-9]?-[0-9][0-9]?";
    static private final String DURATION_PATTERN = "([0-9]*d)?([0-9]*h)?([0-9]*m)?([0-9]*s)?([0-9]*ms)?";
    static private final String TIME_OF_DAY_PATTERN = "[0-9][0-9]?:[0-9][0-9]?:[0-9][0-9]?(\\.[0-9][0-9]?[0-9]?)?";
    static private final String DATE_AND_TIME_PATTERN = "[12][0-9][0-9][0-9]-[0-9][0-9]?-[0-9][0-9]?-[0-9][0-9]?:[0-9][0-9]?:[0-9][0-9]?(\\.[0-9][0-9]?[0-9]?)?";

    /**
     * The static blocks below fill these sets, and they are matched by exact string. Only
     * all-upper or all-lower spellings count, so "Date" is not a date prefix.
     */
    static private HashSet<String> DATE_KEYWORDS = new HashSet<String> ();

    static private HashSet<String> TIME_KEYWORDS;

    static private HashSet<String> DATE_AND_TIME_KEYWORDS;

    static private HashSet<String> TIME_OF_DAY_KEYWORDS;
    
    
    @Override
    public void visit (
        String value,
        Holder<Object> result,
        Holder<IecType> type)
    {
        if (null != value)
        {
            boolean matched = false;
            // Only a # after the first character splits the value. For "#5" the index is 0, so no
            // prefix is taken and the whole "#5" is parsed as the literal.
            int separator = value.indexOf ("#");
            String typeString = null;
            String literal = value;
            IecType iecType = IecType.None;
            // an optional "TYPE#" prefix names the target type
            if (0 < separator)
            {
                typeString = value.substring (0, separator);
                literal = value.substring (separator + 1);
                DataType typeItem = TypeFactory.getInstance ().create (typeString);
                // If TypeFactory gives null for the prefix, visit returns at once and result and
                // type stay as the caller left them.
                if (null == typeItem)
                    return;
                iecType = typeItem.getIecType ();
            }
            // Trace for "D#2020-1-5": the prefix is "D" and the literal is "2020-1-5". The
            // integer, boolean and time parsers fail, parseDouble rejects it, and parseDate
            // matches and passes all of "D#2020-1-5" on.
            if (! matched)
                matched = this.parseInteger (literal, result, type);
            if (! matched)
                matched = this.parseBoolean (literal, result, type);
            // Date and time parsers receive the whole value with its prefix, not just the literal.
            // Time is tried before real, since a duration such as "5d" also reads as a double.
            if (! matched)
                matched = this.parseTime (value, typeString, literal, result);
            if (! matched)
                matched = this.parseReal (literal, result, type);
            if (! matched)
                matched = this.parseDate (value, typeString, literal, result);
            if (! matched)
                matched = this.parseDateAndTime (value, typeString, literal, result);
            if (! matched)
                matched = this.parseTimeOfDay (value, typeString, literal, result);
            // The prefix type wins over what a parser set. "INT#42" gives the Long 42, with the
            // IecType that TypeFactory returns for "INT" unless that is None.
            if (IecType.None != iecType)
                type.value = iecType;
        }
    }
    
    
    private boolean parseInteger (
        String value,
        Holder<Object> result,
        Holder<IecType> type)
    {
        boolean matched = false;
        try
        {
            // Accepts an optional sign and decimal digits within the long range. "1.5" or a number
            // too large for a long throws, and the value moves on to the later parsers.
            result.value = Long.parseLong (value);
            type.value = IecType.LInt;
            matched = true;
        }
        catch (NumberFormatException e)
        {
        }
        return matched;
        
    }
    
    
    private boolean parseBoolean (
        String value,
        Holder<Object> result,
        Holder<IecType> type)
    {
        // Case is ignored, so "TRUE" and "False" both match, and Boolean.parseBoolean then gives
        // the value.
        boolean matched =
            "true".equalsIgnoreCase (value) || "false".equalsIgnoreCase (value);
        if (matched)
        {
            result.value = Boolean.parseBoolean (value);
            type.value = IecType.Bool;
        }
            
        return matched;
    }

    
    private boolean parseReal (
        String value,
        Holder<Object> result,
        Holder<IecType> type)
    {
        boolean matched = false;
        try
        {
            // Also accepts forms such as "1e3", "5d" and "NaN", each stored as a Double with the
            // type LReal.
            result.value = Double.parseDouble (value);
            type.value = IecType.LReal;
            matched = true;
        }
        catch (NumberFormatException e)
        {
        }
        return matched;
    }
    
    
    private boolean parseDate (
        String value,
        String typeString,
        String literal,
        Holder<Object> result)
    {
        boolean matched = false;
        // Needs both a date keyword prefix and a match on the whole literal. The pattern allows a
        // one- or two-digit month and day and a year starting with 1 or 2, for example "2020-1-5".
        if ((null != typeString) && DATE_KEYWORDS.contains (typeString))
        {
            if (Pattern.matches (DATE_PATTERN, literal))
            {
                result.value = this.functions.fromDate (value);
                matched = true;
            }
        }
        return matched;
    }

    
    private boolean parseTime (
        String value,
        String typeString,
        String literal,
        Holder<Object> result)
    {
        boolean matched = false;
        if ((null != typeString) && TIME_KEYWORDS.contains (typeString))
        {
            // Every group of the duration pattern is optional and the units must come in d, h, m,
            // s, ms order. So "1h30m" matches, "30m1h" does not, and an empty literal after "T#"
            // also matches.
            if (Pattern.matches (DURATION_PATTERN, literal))
            {
                result.value = this.functions.fromTime (value);
                matched = true;
            }
        }
        return matched;
    }

    
    private boolean parseDateAndTime (
        String value,
        String typeString,
        String literal,
        Holder<Object> result)
    {
        boolean matched = false;
        if ((null != typeString) && DATE_AND_TIME_KEYWORDS.contains (typeString))
        {
            if (Pattern.matches (DATE_AND_TIME_PATTERN, literal))
            {
                result.value = this.functions.fromDateAndTime (value);
                matched = true;
            }
        }
        return matched;
    }

    
    private boolean parseTimeOfDay (
        String value,
        String typeString,
        String literal,
        Holder<Object> result)
    {
        boolean matched = false;
        if ((null != typeString) && TIME_OF_DAY_KEYWORDS.contains (typeString))
        {
            // Hours, minutes and seconds take one or two digits each, with an optional fraction of
            // up to three digits, for example "8:05:00.250".
            if (Pattern.matches (TIME_OF_DAY_PATTERN, literal))
            {
                result.value = this.functions.fromTimeOfDay (value);
                matched = true;
            }
        }
        return matched;
    }
    
    
    static
    {
        DATE_KEYWORDS.add ("D");
        DATE_KEYWORDS.add ("d");
        DATE_KEYWORDS.add ("DATE");
        DATE_KEYWORDS.add ("date");
    }
    
    
    static
    {
        TIME_KEYWORDS = new HashSet<String> ();
        TIME_KEYWORDS.add ("T");
        TIME_KEYWORDS.add ("t");
        TIME_KEYWORDS.add ("TIME");
        TIME_KEYWORDS.add ("time");
    }
    
    
    static
    {
        DATE_AND_TIME_KEYWORDS = new HashSet<String> ();
        DATE_AND_TIME_KEYWORDS.add ("DT");
        DATE_AND_TIME_KEYWORDS.add ("dt");
        DATE_AND_TIME_KEYWORDS.add ("DATE_AND_TIME");
        DATE_AND_TIME_KEYWORDS.add ("date_and_time");
    }
    
    
    static
    {
        TIME_OF_DAY_KEYWORDS = new HashSet<String> ();
        TIME_OF_DAY_KEYWORDS.add ("TOD");
        TIME_OF_DAY_KEYWORDS.add ("tod");
        TIME_OF_DAY_KEYWORDS.add ("TIME_OF_DAY");
        TIME_OF_DAY_KEYWORDS.add ("time_of_day");
    }
}
