package _3S.CoDeSys.visualization;

import C.ComponentId;

/**
 * Pairs an index with a type key.
 */
public interface TypedIndexSource
{
  int index();

  ComponentId typeKey();
}
