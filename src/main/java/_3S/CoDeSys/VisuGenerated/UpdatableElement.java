/*
 * Adds a start call to the members inherited from VisuDialogHost.
 */
package _3S.CoDeSys.VisuGenerated;

public interface UpdatableElement extends VisuDialogHost {
  void start();
}
