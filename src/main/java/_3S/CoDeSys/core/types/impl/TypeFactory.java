package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.core.types.DataType;
import java.util.Hashtable;

/**
 * Creates instances of DataType. The concrete implementations of
 * DataType depend on the IEC type that is represented.
 * 
 */
public final class TypeFactory {
    /**
     * Created on first call to getInstance and shared afterwards.
     */
    private static TypeFactory instance;
    /**
     * Keys are lower case; create lower-cases the name first, so "INT" and "int" both match.
     */
    private final Hashtable<String, Class> typeClasses = new Hashtable<String, Class>();
    
    /**
     * Returns the one and only reference to the factory.
     * 
     * @return Reference to TypeFactory 
     */
    public static TypeFactory getInstance() {
        // Locking every call keeps the lazy creation to a single instance across threads.
        synchronized(TypeFactory.class) {
            if (null == instance) {
                instance = new TypeFactory();
            }
            return instance;
        }
    }
    
    private TypeFactory() {
        typeClasses.put("string", StringType.class);
        typeClasses.put("bool", BoolType.class);
        typeClasses.put("bit", BitType.class);
        typeClasses.put("byte", ByteType.class);
        typeClasses.put("word", WordType.class);
        typeClasses.put("dword", DwordType.class);
        typeClasses.put("lword", LwordType.class);
        typeClasses.put("sint", SintType.class);
        typeClasses.put("int", IntType.class);
        typeClasses.put("dint", DintType.class);
        typeClasses.put("lint", LintType.class);
        typeClasses.put("usint", UsintType.class);
        typeClasses.put("uint", UintType.class);
        typeClasses.put("udint", UdintType.class);
        typeClasses.put("real", RealType.class);
        typeClasses.put("lreal", LrealType.class);
        typeClasses.put("wstring", WStringType.class);
        typeClasses.put("date", DateType.class);
        // Short forms d and t map to the same classes as date and time.
        typeClasses.put("d", DateType.class);
        typeClasses.put("time", TimeType.class);
        typeClasses.put("t", TimeType.class);
        typeClasses.put("dt", DateAndTimeType.class);
        typeClasses.put("date_and_time", DateAndTimeType.class);
        typeClasses.put("tod", TimeOfDayType.class);
        typeClasses.put("time_of_day", TimeOfDayType.class);
        typeClasses.put("ltime", LtimeType.class);
    }
    
    /**
     * Creates a new instance of DataType representing the type specified by the given type name.
     * 
     * @param typeName Valid IEC type name
     * @return DataType instance representing the given type or NULL in case the given name does not represent a valid IEC type
     */
    public DataType create(String typeName) {
        DataType result = null;
        String id = "";
        
        // A null name becomes the empty id, which matches no entry and no prefix, so the result is
        // null.
        if ( null != typeName ) {
            id = typeName.toLowerCase();
        }
        
        if (typeClasses.containsKey(id)) {
            try {
                // Each call makes a fresh instance through the no-argument constructor; failures
                // are reported and leave the result null.
                result = (DataType)(typeClasses.get(id)).newInstance();
            } catch (InstantiationException e) {
                ExceptionReporter.report(e);
            } catch (IllegalAccessException e) {
                ExceptionReporter.report(e);
            }
        }
        else  if ( id.startsWith("string") ) {
            StringType type = new StringType();
            type.setLength(parseLength(typeName));
            result = type;
        }
        else  if ( id.startsWith("wstring") ) {
            WStringType type = new WStringType();
            type.setLength(parseLength(typeName));
            result = type;
        }
        
        return result;
    }
    
    // Reads the length given in parentheses, e.g. STRING(20); 80 if none is given.
    private int parseLength(String typeName) {
        // indexOf returns -1 when there is no '(' so start becomes 0 and the default is kept.
        int start = typeName.indexOf('(') + 1;
        int length = 80;
        
        if (0 < start) {
            // A missing ')' or non-numeric text between the parentheses throws here and is not
            // caught by create.
            length = Integer.parseInt(typeName.substring(start, typeName.indexOf(')', start)));
        }
        
        return length;
    }
}
