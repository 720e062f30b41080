package _3S.CoDeSys.WebVisu.paint;

import app.graphics.FillStyle;
import app.graphics.Font2;
import app.graphics.LineStyle;

/**
 * The outline is typed as Font2, not LineStyle, and only the border uses LineStyle. Background and
 * fill both use FillStyle, so the type alone does not tell them apart.
 */
public interface Configurable {

    /**
     * Get the outline of things
     * @return the outline of this object
     */
    Font2 getOutline();

    /**
     * Set the outline of something
     * @param outline the new outline
     */
    void setOutline(Font2 outline);

    /**
     * Get the background of something
     * @return the background
     */
    FillStyle getBackground();

    /**
     * Set the background of something
     * @param background the new background
     */
    void setBackground(FillStyle background);

    /**
     * Get the border of something
     * @return the border of this object
     */
    LineStyle getBorder();


    /**
     * Set the border of something
     * @param border the new border
     */
    void setBorder(LineStyle border);

    /**
     * Get the fill for things
     * @return the fill of this object
     */
    FillStyle getFill();

    /**
     * Set the fill for something
     * @param fill the new fill
     */
    void setFill(FillStyle fill);
}
