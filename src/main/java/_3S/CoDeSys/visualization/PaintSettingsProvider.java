/*
 * Interface for a source of paint settings, returned as an ItemCounter.
 */
package _3S.CoDeSys.visualization;

public interface PaintSettingsProvider {
    ItemCounter getPaintSettings();
}
