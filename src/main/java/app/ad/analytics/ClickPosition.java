/*
 * Holds the pixel size and the down, up and screen coordinates of a click, which fillUrlParams
 * converts to dp.
 */
package app.ad.analytics;

public class ClickPosition {
    public int downX;

    public int height;

    public int width;

    public int screenY;

    public int upX;

    public int downY;

    public int upY;

    public int screenX;
}
