/*
 * Gives access to both the struct/array object factory and the enum value lookup through one
 * object.
 */
package _3S.CoDeSys.ConvertedIECCode;

public interface IGeneratedAssemblyAccess
{
    IGeneratedAssemblyObjectFactory getObjectFactory();
    IEnumValueLookup getEnumValueLookup();
}
