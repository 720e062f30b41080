/*
 * Maps a string or a RuntimeException to an int error code, and maps a long code to message text.
 */
package _3S.CoDeSys.VisuGenerated;

public interface ErrorCodeMapper {
  int errorCodeOf(String p_stAsm);
  
  int errorCodeOfException(RuntimeException p_Handle);
  
  String messageForCode(long p_nValue);
}
