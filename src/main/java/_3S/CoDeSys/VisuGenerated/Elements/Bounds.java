package _3S.CoDeSys.VisuGenerated.Elements;

import java.awt.Rectangle;

/**
 * Position and size of an element, as a descriptor hands it out through bindValue.
 */
public class Bounds extends Rectangle
 {
  /**
   * Start value of a bounds holder: an empty rectangle at the origin.
   */
  public static final Bounds DEFAULT = new Bounds(0, 0, 0, 0);

  public Bounds(int x, int y, int width, int height)
   {
    super(x, y, width, height);
   }

  public Bounds(Rectangle r)
   {
    super(r);
   }
 }
