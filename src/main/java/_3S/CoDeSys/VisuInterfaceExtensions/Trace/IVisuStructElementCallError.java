/*
 * Four setters taking a long, two shorts and a char array; Get_error returns it.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

public interface IVisuStructElementCallError 
{
    void Set_udierrcode(long l);
    void Set_ierrormethod(short i);
    void Set_ierroraction(short i);
    void Set_sadditionalerrorinfo(char[] ps);
}
