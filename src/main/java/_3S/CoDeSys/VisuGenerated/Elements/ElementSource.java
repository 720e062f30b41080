/*
 * Contract for a source of expression values, filled from a runtime context and a type-node root.
 */
package _3S.CoDeSys.VisuGenerated.Elements;

import _3S.CoDeSys.elements.TypeNodeProvider;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.VisuGenerated.ExpressionValue;

public interface ElementSource
 {
  ExpressionValue[] listElements();
  public void populate(VisuRuntimeContext context, TypeNodeProvider root);
 }
