/*
 * Adds a long flag word, readable and writable, to the extensible global context.
 */
package _3S.CoDeSys.ConvertedIECCode;

public interface IGlobalContext3 extends IGlobalContext2
{
    long GetFlags();
    void SetFlags(long flags);
}
