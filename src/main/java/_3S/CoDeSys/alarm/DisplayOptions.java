/*
 * Visual settings for one alarm state: font, background color, and an optional bitmap with
 * transparency.
 */
package _3S.CoDeSys.alarm;

import app.graphics.Brush;

public interface DisplayOptions
{
    public String getName();

    public float getSize();

    public FontStyle getStyle();

    public Brush getColor();

    public ColorSource getBackground();

    public String getBitmapId();

    public boolean isTransparent();

    public ColorSource getTransparentColor();
}
