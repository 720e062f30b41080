/*
 * Empty marker type whose instances are passed as the langContext argument of many calls.
 */
package _3S.CoDeSys.ConvertedIECCode;

public interface IGlobalContext
{
}
