/*
 * Setter-only struct for how an alarm row is drawn: font name, height, flags and color, background
 * color, image ID and transparency.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

public interface IVisuStructAlarmDisplayOptions {
    void Set_fontname(String fontName);

    void Set_fontheight(short fontHeight);

    void Set_fontflags(long fontFlags);

    void Set_fontcolor(long fontColor);

    void Set_backgroundcolor(long backgroundColor);

    void Set_stimageid(String alarmImageID);

    void Set_btransparent(boolean isTransparent);

    void Set_transparentcolor(long transparentColor);
}
