/*
 * Enumerates availability states of a feature and maps each state to and from its position in
 * declaration order.
 */
package _3S.CoDeSys.VisuGenerated;

public enum FeatureAvailability
{
	Always,
	Never,
	Available,
	NotAvailable,
	NotYetImplemented,
	WithDetailedMessage,
	NotSupportedTargetVisuFeatureMessage;

  /**
   * Returns the ordinal, so reordering or inserting constants changes the index each constant
   * reports.
   */
  public int getIndex() {
    return ordinal();
  }
  
  /**
   * Inverse of getIndex. For example, fromIndex(1) gives Never. Any n outside 0 to 6 makes the
   * array lookup throw ArrayIndexOutOfBoundsException.
   */
  public static FeatureAvailability fromIndex(int n) {
    return (FeatureAvailability.values())[n];
  }
}
