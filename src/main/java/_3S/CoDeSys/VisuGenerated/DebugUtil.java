/*
 * Provides a compile-time debug flag fixed at false and a static assertCondition entry point that
 * takes a condition and a message.
 */
package _3S.CoDeSys.VisuGenerated;

public final class DebugUtil {
  public static final boolean DEBUG_ENABLED = false;
  
  public static void assertCondition(boolean p_nCondition, String p_stMessage) {
  }
}
