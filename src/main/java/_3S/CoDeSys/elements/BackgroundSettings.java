package _3S.CoDeSys.elements;

/**
 * Hält die Hintergrundeinstellungen eines Elements
 */
final class BackgroundSettings implements BackgroundInfo {
    /**
     * Wahr wenn ein Hintergrundbild eingestellt ist.
     */
    private boolean isBitmap;
    /**
     * Wahr wenn eine Hintergrundfarbe eingestellt ist.
     */   
    private boolean isColor;
    /**
     * Id des Hintergrundbilds, wenn ein Hintergrundbild benutzt wird.
     */
    private String bitmapId;
    /**
     * Hintergrundfarbe, wenn eine Hintergrundfarbe benutzt wird.
     */
    private int color;

    /**
     * Konstruktor
     */
    BackgroundSettings() {
        // Fields keep their defaults until set: no bitmap, no color, null id, color 0.
        super();
    }

    /**
     * Liefert die belegte Bitmapid zurück.
     * 
     * @return Bitmapid.
     */
    @Override
    public String getBitmapId() {
        return bitmapId;
    }

    /**
     * Setzt die Bitmapid des Hintergrunds
     * 
     * @param bitmapId
     *            Bitmapid
     * @see #getBitmapId()
     */
    void setBitmapId(String bitmapId) {
        this.bitmapId = bitmapId;
    }

    /**
     * Liefert die belegte Farbe zurück.
     * 
     * @return Farbe.
     */
    @Override
    public int getColor() {
        return color;
    }

    /**
     * Setzt die Farbe des Hintergrunds
     * 
     * @param color
     *            Farbe
     * @see #getColor()
     */
    void setColor(int color) {
        this.color = color;
    }

    /**
     * Liefert das Flag für einen Hintergrundbitmap.
     * 
     * @return true, wenn ein Hintergrundbild definiert ist.
     */
    @Override
    public boolean isUseBitmap() {
        return isBitmap;
    }

    /**
     * Schaltet darstellung einer Bitmap ein.
     * 
     * @param useBitmap
     *            Wenn wahr, dann soll eine Bitmap dargestellt werden.
     * @see #isUseBitmap()
     */
    void setUseBitmap(boolean useBitmap) {
        // The flag is independent of the stored id; callers should check it before using
        // getBitmapId.
        this.isBitmap = useBitmap;
    }

    /**
     * Liefert, ob eine Hintergrundfarbe ausgewählt ist.
     * 
     * @return Wenn wahr, dann soll eine Farbe dargestellt werden.
     * @see #isUseColor
     */
    @Override
    public boolean isUseColor() {
        return isColor;
    }

    /**
     * Schaltet darstellung einer Hintergrundfarbe ein.
     * 
     * @param useColor
     *            Wenn wahr, dann soll eine Farbe dargestellt werden.
     * @see #isUseColor
     */
    void setUseColor(boolean useColor) {
        // Both flags may be true at once; no priority between bitmap and color is set here.
        this.isColor = useColor;
    }
}
