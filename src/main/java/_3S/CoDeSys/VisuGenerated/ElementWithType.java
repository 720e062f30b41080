/*
 * Adds a Watch descriptor getter to the name, type and element exposed by TypedElement.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.online.Watch;

public interface ElementWithType extends TypedElement {
  Watch getDescriptor();
}
