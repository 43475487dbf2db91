/*
 * Applies a stack blur with a fixed radius of 25 to a mutable copy of a bitmap and leaves the
 * input unchanged. Pixels are read into an int array and blurred horizontally into separate r, g
 * and b arrays. They are then blurred vertically from those arrays back into the pixel array,
 * keeping each pixel's alpha. Each pass slides a 51-entry circular stack along a row or column and
 * updates running weighted sums instead of re-summing the window for every pixel. Where the window
 * runs past the border, edge pixels are repeated to fill it.
 */
package app.helper;

import android.graphics.Bitmap;

import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.lang.Math.min;

/**
 * blur处理类
 */
public class StackBlur {

    /**
     * 处理bitmap为模糊图片
     *
     * @param original
     *            原bitmap
     * @return 模糊后的bitmap副本
     */
    public static Bitmap blur(Bitmap original) {
        if (original == null) return null;

        // The copy is made mutable so that setPixels can write the result into it.
        Bitmap bitmap = original.copy(original.getConfig(), true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pix = new int[width * height];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);

        int wm = width - 1;
        int hm = height - 1;
        int wh = width * height;
        // Window size: 2*25+1 = 51 stack entries.
        int div = 25 * 2 + 1;
        int r[] = new int[wh];
        int g[] = new int[wh];
        int b[] = new int[wh];
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;

        int vmin[] = new int[Math.max(width, height)];
        // divsum = ((51+1)>>1)^2 = 26*26 = 676, the total of the triangular weights 1..26..1, so a
        // weighted sum divided by it is an average.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // dv replaces the division with a lookup, dv[s] = s/676. The largest weighted sum is
        // 255*676, which is below 256*676, so every index stays in range; a sum of 128*676 maps to
        // 128.
        int dv[] = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        int rbs;
        int[][] stack = new int[div][3];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbuoutsum, gbuoutsum, bbuoutsum;
        int rinsum, ginsum, binsum;

        yw = yi = 0;

        for (y = 0; y < height; y++) {
            rinsum = ginsum = binsum = rsum = gsum = bsum = rbuoutsum = gbuoutsum = bbuoutsum = 0;

            // Seeds the window for x = 0 with pixel indices clamped to 0..wm, so the entries left
            // of the row repeat its first pixel. Each entry has weight 26-|i|; entries with i > 0
            // go into the in-sums and the rest go into the out-sums.
            for (i = -25; i <= 25; i++) {
                p = pix[yi + min(wm, max(i, 0))];
                sir = stack[i + 25];
                sir[0] = (p & 0x00ff0000) >> 16;
                sir[1] = (p & 0x0000ff00) >> 8;
                sir[2] = (p & 0x000000ff);

                rbs = 25 + 1 - abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
                else {
                    rbuoutsum += sir[0];
                    gbuoutsum += sir[1];
                    bbuoutsum += sir[2];
                }
            }
            stackpointer = 25;

            for (x = 0; x < width; x++) {

                // The average for the current pixel is stored before the window moves one step to
                // the right.
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                // Subtracting the out-sums lowers by one the weight of every entry in the left
                // half as the window shifts.
                rsum -= rbuoutsum;
                gsum -= gbuoutsum;
                bsum -= bbuoutsum;

                // Adding div keeps the index non-negative before the modulo; this is the oldest,
                // leftmost entry, and its slot is reused for the incoming pixel.
                stackstart = stackpointer - 25 + div;
                sir = stack[stackstart % div];

                rbuoutsum -= sir[0];
                gbuoutsum -= sir[1];
                bbuoutsum -= sir[2];

                // vmin caches, for each x, the clamped index of the pixel entering on the right.
                // It depends only on x, so the first row fills it and later rows reuse it; with
                // width 100, x=80 gives min(106, 99) = 99.
                if (y == 0) {
                    vmin[x] = min(x + 25 + 1, wm);
                }
                p = pix[yw + vmin[x]];

                sir[0] = (p & 0x00ff0000) >> 16;
                sir[1] = (p & 0x0000ff00) >> 8;
                sir[2] = (p & 0x000000ff);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                // Adding the in-sums, which now include the new pixel, raises by one the weight of
                // every entry in the right half.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // Advancing the pointer moves the new centre entry out of the in-sums and into the
                // out-sums, keeping both halves consistent for the next step.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];

                rbuoutsum += sir[0];
                gbuoutsum += sir[1];
                bbuoutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi++;
            }
            yw += width;
        }
        for (x = 0; x < width; x++) {
            rinsum = ginsum = binsum = rsum = gsum = bsum = rbuoutsum = gbuoutsum = bbuoutsum = 0;
            // yp starts 25 rows above the image; max(0, yp) clamps it to row 0, so the top entries
            // repeat the first row.
            yp = -25 * width;
            for (i = -25; i <= 25; i++) {
                yi = max(0, yp) + x;

                sir = stack[i + 25];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = 25 + 1 - abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
                else {
                    rbuoutsum += sir[0];
                    gbuoutsum += sir[1];
                    bbuoutsum += sir[2];
                }

                // yp follows row i but stops at the last row, so positions below the image repeat
                // row hm; with height 10, every i from 9 to 25 reads row 9.
                if (i < hm) {
                    yp += width;
                }
            }
            yi = x;
            stackpointer = 25;
            for (y = 0; y < height; y++) {
                // Keeps the original alpha from pix and replaces only the RGB channels with the
                // averaged values.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16)
                        | (dv[gsum] << 8) | dv[bsum];

                rsum -= rbuoutsum;
                gsum -= gbuoutsum;
                bsum -= bbuoutsum;

                stackstart = stackpointer - 25 + div;
                sir = stack[stackstart % div];

                rbuoutsum -= sir[0];
                gbuoutsum -= sir[1];
                bbuoutsum -= sir[2];

                if (x == 0) {
                    // Same caching as in the horizontal pass, but stored as a row offset already
                    // multiplied by width.
                    vmin[y] = min(y + 25 + 1, hm) * width;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                rbuoutsum += sir[0];
                gbuoutsum += sir[1];
                bbuoutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += width;
            }
        }

        // Writes the blurred pixels into the mutable copy, which is what the method returns.
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);

        return (bitmap);
    }

}
