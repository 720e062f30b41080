/*
 * Supplies a brush color for display option backgrounds and transparent colors.
 */
package _3S.CoDeSys.alarm;

import app.graphics.Brush;

public interface ColorSource
{
    public Brush getColor();
}
