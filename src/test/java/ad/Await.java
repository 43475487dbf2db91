package ad;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

// Waits for work handed to the pool threads, running the main looper meanwhile.
public final class Await {
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
