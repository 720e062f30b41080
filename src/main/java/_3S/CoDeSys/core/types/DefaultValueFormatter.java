/*
 * Turns a value into display text chosen by its IEC type. The date and time types convert the
 * value to a long through an IConvert instance and pass it to the matching method of functions.
 * Enum types ignore the raw value and read the enum name from the variable behind an
 * ElementWithType. Every other type uses toString. The result stays null when no case produces
 * text.
 */
package _3S.CoDeSys.core.types;

import _3S.CoDeSys.core.online.VariableWatch;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.VisuGenerated.ElementWithType;
import _3S.CoDeSys.VisuGenerated.IConvert;

public final class DefaultValueFormatter extends ConversionFunctionsBase implements ValueFormatter {
    private static IConvert convert;
    
    /**
     * Looks up the converter from ComponentRegistry on the first call and keeps it in the static
     * field for later calls.
     */
    private static IConvert getConvert() {
        if (null == convert) {
            convert = (IConvert) ComponentRegistry.getInstance().getSystemInstance("_3S.CoDeSys.VisuGenerated.IConvert");
        }

        return convert;
    }
    
    @Override
    public String format(Object value, IecType type) {
        String result = null;
        IConvert convert = getConvert();
        
        // Switching on a null type throws NullPointerException before any case runs.
        switch (type) {
            case Date:
                result = functions.toDate(convert.ToLong(value));
                break;
            
            case Time:
                result = functions.toTime(convert.ToLong(value));
                break;
            
            case DateAndTime:
                result = functions.toDateAndTime(convert.ToLong(value));
                break;
            
            case TimeOfDay:
                result = functions.toTimeOfDay(convert.ToLong(value));
                break;
                
            case Enum:
            case EnumUnsigned:
                // Looks up the name of the enum value held by the watched variable
                if (value instanceof ElementWithType) {
                    Watch watch = ((ElementWithType) value).getDescriptor();
                    
                    if (null != watch && watch instanceof VariableWatch) {
                        VariableWatch variable = (VariableWatch) watch;
                        // The name comes from the watched variable's current value, not from the
                        // value argument, which only serves to reach the descriptor.
                        result = variable.getVariable().getEnumValue(Long.valueOf(convert.ToLong(variable.getValue())));
                    }
                }
                break;
            
            default:
                // A null value falls through to a null result.
                if (null != value) {
                    result = value.toString();
                }
                break;
        }
        
        return result;
    }
}
