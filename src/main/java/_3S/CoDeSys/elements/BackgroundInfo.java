package _3S.CoDeSys.elements;

/**
 * Read-only view of background settings; each value is meaningful only when its flag is true.
 */
public interface BackgroundInfo {

    /**
     * Liefert das Flag für einen Hintergrundbitmap.
     * 
     * @return true, wenn ein Hintergrundbild definiert ist.
     */
    boolean isUseBitmap();

    /**
     * Liefert die belegte Bitmapid zurück.
     * 
     * @return Bitmapid.
     */
    String getBitmapId();

    /**
     * Liefert die belegte Farbe zurück.
     * 
     * @return Farbe.
     */
    int getColor();
    
    /**
     * Liefert das Flag für eine Hintergrundfarbe.
     * 
     * @return true, wenn eine Hintergrundfarbe definiert ist.
     */
    boolean isUseColor();

}
