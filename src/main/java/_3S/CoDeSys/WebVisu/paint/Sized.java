/*
 * Takes a Dimension, can be updated, and reports an array of Dimensions.
 */
package _3S.CoDeSys.WebVisu.paint;

import java.awt.Dimension;

public interface Sized {

    void setSize(Dimension size);

    void update();

    Dimension[] getSizes();

}
