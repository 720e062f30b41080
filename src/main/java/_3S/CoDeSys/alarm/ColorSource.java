package _3S.CoDeSys.alarm;

import graphics.paint.Brush;

/**
 * Wraps a brush so that an absent colour is expressed by a null source.
 */
public interface ColorSource
{
    public Brush getColor();
}
