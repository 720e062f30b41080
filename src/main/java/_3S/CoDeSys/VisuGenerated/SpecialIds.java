/*
 * Four consecutive long id constants just below Long.MAX_VALUE, each one greater than the one
 * before.
 */
package _3S.CoDeSys.VisuGenerated;

public final class SpecialIds {
  public static final long ERROR_ID_ONE = 9223372036854775793L;
  
  public static final long ERROR_ID_TWO = 9223372036854775794L;
  
  public static final long ERROR_ID_THREE = 9223372036854775795L;
  
  public static final long ERROR_ID_FOUR = 9223372036854775796L;
}
