/*
 * Element collection that also exposes its background settings, such as bitmap and color.
 */
package _3S.CoDeSys.elements;

public interface VisualContainer extends ElementCollection {
    BackgroundInfo getBackgroundSettings();
}
