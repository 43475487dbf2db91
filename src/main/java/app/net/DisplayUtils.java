/*
 * Converts dp to pixels and lazily shares one bitmap decoding options object.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class DisplayUtils {
    public static BitmapFactory.Options sOptions;

    public static int dpToPx(Context context, int dp) {
        // The result is rounded, not truncated. At density 1.5, 10 dp gives 15 px, and 3 dp gives
        // 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static BitmapFactory.Options getOptions() {
        // Lazy, unsynchronized creation of one shared instance. Every caller gets the same mutable
        // object.
        if (sOptions == null) {
            sOptions = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel instead of 4. On KitKat and older, inSampleSize 2
            // also halves each decoded dimension.
            sOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                sOptions.inSampleSize = 2;
            }
        }
        return sOptions;
    }
}
