/*
 * Reads a value of some Kind as a double, a signed long, an unsigned long or a String.
 */
package _3S.CoDeSys.core.types;

public interface ValueAccessor {
    
    Kind getType();
    
     boolean isValid();
    
     double getDouble();

     long getLong();

     long getUnsignedLong();

     String getString();

}
