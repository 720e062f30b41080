/*
 * Element settings: the inherited font, pen and fill, plus an enabled flag, a gradient Style and
 * an integer size.
 */
package _3S.CoDeSys.WebVisu.paint;

public interface ElementStyle extends Configurable {
    Boolean getEnabled();

    void setEnabled(Boolean enabled);

    Style getStyle();

    void setStyle(Style style);

    void setHeight(int height);

    int getWidth();

    void setWidth(int width);

    int getHeight();
}
