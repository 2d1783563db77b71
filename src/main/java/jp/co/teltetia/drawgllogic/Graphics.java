/*
 * Defines integer-coordinate pixel drawing plus pixmap formats. GLGame throws here instead of
 * providing an implementation.
 */
package jp.co.teltetia.drawgllogic;

public interface Graphics {
    public static enum PixmapFormat {
        ARGB8888, ARGB4444, RGB565
    }    

    public void clear(int color);
    
    public void drawPixel(int x, int y, int color);
    
    public void drawLine(int x, int y, int x2, int y2, int color);
    
    public void drawRect(int x, int y, int width, int height, int color);

    public int getWidth();
    
    public int getHeight();
}
