/*
 * Parameter block whose timestamp is both readable and writable, while the value is only set as a
 * char array and errors come back as an IVisuStructElementCallError.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

public interface IVisuStructElementCallParamTrace2 
{
    short Get_icalltype();
    long Get_dwvariableindex();
    void Set_dwtimestamp(long l);
    long Get_dwtimestamp();
    void Set_svalue(char[] ps);
    boolean Get_xtriggertimestampvalue();
    IVisuStructElementCallError Get_error();
}
