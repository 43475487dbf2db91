package app.reward.video;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.HashMap;
import java.util.Map;

// What the reward video screen needs of a loaded ad, by ad id: its interaction listener and the video's last frame.
public final class RewardAdStore {
    private static final RewardAdStore instance = new RewardAdStore();

    public final Map<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();
    public final Map<Long, Bitmap> thumbnails = new HashMap<>();

    public static RewardAdStore getInstance() {
        return instance;
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long adId) {
        return listeners.get(adId);
    }

    public void setListener(long adId, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(adId, listener);
    }

    public void cacheThumbnail(long adId, Bitmap thumbnail) {
        if (thumbnail != null) {
            thumbnails.put(adId, thumbnail);
        }
    }

    public void remove(long adId) {
        listeners.remove(adId);
        thumbnails.remove(adId);
    }
}
