/*
 * Extends ElementProcessor with a variant of createInputAction that also receives the
 * visualization settings and a factory handle.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.visualization.ElementHandle;

public interface InputActionBuilder extends ElementProcessor {
    VisuSymbols createInputActionWithContext(ElementAccess p_InputAction, IVisualisationIEC p_VisuSettings, ElementHandle p_FactoryHandle);
}
