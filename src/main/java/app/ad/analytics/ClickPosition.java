package app.ad.analytics;

public class ClickPosition {
    public int downX;

    public int downY;

    public int upX;

    public int upY;

    public int offsetX;

    public int offsetY;

    public int width;

    public int height;
}
