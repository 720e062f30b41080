package _3S.CoDeSys.WebVisu.paint;

import app.graphics.FillStyle;
import app.graphics.Font2;
import app.graphics.LineStyle;

/**
 * The font is typed as Font2, and only the pen uses LineStyle. The font colour and the fill both
 * use FillStyle, so the type alone does not tell them apart.
 */
public interface Configurable {

    /**
     * Get the font of things
     * @return the font of this object
     */
    Font2 getFont();

    /**
     * Set the font of something
     * @param font the new font
     */
    void setFont(Font2 font);

    /**
     * Get the font colour of something
     * @return the font colour
     */
    FillStyle getFontColor();

    /**
     * Set the font colour of something
     * @param fontColor the new font colour
     */
    void setFontColor(FillStyle fontColor);

    /**
     * Get the line style (pen) of something
     * @return the line style of this object
     */
    LineStyle getLineStyle();


    /**
     * Set the line style (pen) of something
     * @param lineStyle the new line style
     */
    void setLineStyle(LineStyle lineStyle);

    /**
     * Get the fill for things
     * @return the fill of this object
     */
    FillStyle getFillStyle();

    /**
     * Set the fill for something
     * @param fill the new fill
     */
    void setFillStyle(FillStyle fill);
}
