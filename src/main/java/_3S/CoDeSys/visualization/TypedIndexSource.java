/*
 * Declares access to a project handle and a visual object ComponentId.
 */
package _3S.CoDeSys.visualization;

import app.core.ComponentId;

public interface TypedIndexSource
{
  int getProjectHandle();

  ComponentId getVisualObjectId();
}
