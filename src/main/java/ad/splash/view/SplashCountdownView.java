/*
 * Drives the countdown and mute overlay for a splash video ad. attachTo inflates the layout once,
 * finds the countdown text and mute button, and registers this object as the mute click listener
 * and as the player's video listener; progress and mute callbacks use those views, so attachTo
 * must run first. Each progress event stores elapsed and total time and redraws the remaining
 * seconds, adding more text when the ad info says the skip button should show. Start and end
 * events track videoEnded, which together with elapsed time decides canSkip.
 */
package ad.splash.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import media.ad.video.player.widget.core.VideoAdPlayer;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import textcodec.runtime.support.strings.decode.StringDecoder;
import textcodec.runtime.support.strings.decode.StringDecoder2;

import app.helper.ResourceLookup;
import app.helper.ViewUtils;

public class SplashCountdownView implements View.OnClickListener, VideoAdPlayer.OnVideoAdListener {
    public View skipContainer;
    public TextView countdownText;
    public ImageView muteButton;
    public Context context;
    public VideoAdPlayer videoAd;
    /**
     * Both values are in milliseconds, as reported by onVideoProgress.
     */
    public long elapsedMillis;
    public long durationMillis;
    public boolean videoEnded;

    public SplashCountdownView(Context context, VideoAdPlayer ad) {
        this.context = context;
        this.videoAd = ad;
    }

    /**
     * Does nothing if called before attachTo, because countdownText is still null then.
     */
    public void setSkipListener(View.OnClickListener listener) {
        if (countdownText != null) {
            countdownText.setOnClickListener(listener);
        }
    }

    public boolean canSkip() {
        // True once the video has ended or 30000 ms have played; at 29999 ms it is false unless
        // the video ended.
        return videoEnded || elapsedMillis >= 30000;
    }

    public boolean shouldShowSkipButton() {
        // With no player or no ad info the skip button stays hidden.
        if (videoAd == null) {
            return false;
        } else {
            BaseAdInfo info = videoAd.getAdInfo();
            if (info == null) {
                return false;
            } else {
                return info.isShowSkipButton(elapsedMillis, durationMillis, 30L, 30L, false);
            }
        }
    }

    public void setMuted(boolean isMuted) {
        videoAd.setMute(isMuted);
        // The button is selected while sound is on, the inverse of the muted flag.
        muteButton.setSelected(!isMuted);
    }

    public void attachTo(ViewGroup parent) {
        // The null check makes repeat calls a no-op, so views and listeners are set up only once.
        if (skipContainer == null) {
            skipContainer = ViewUtils.inflateViewInGroup(context, ResourceLookup.lookupIdKindH(StringDecoder.decode(new byte[]{}, 75)), parent);
            countdownText = (TextView) ViewUtils.findViewWithClickArea(skipContainer, ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 230)), ClickAreaType.TYPE_COUNTDOWN);
            muteButton = (ImageView) ViewUtils.findChildView(skipContainer, ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 140)));
            muteButton.setOnClickListener(this);
            videoAd.setOnVideoAdListener(this);
        }
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onVideoProgress(int position, int total) {
        elapsedMillis = position;
        durationMillis = total;
        // Clamped so a position past the total shows 0 instead of a negative count.
        long millisLeft = Math.max(total - position, 0);
        // remaining whole seconds
        long secondsLeft = Math.round((double) Math.round((double) millisLeft / 1000.0D));
        String text = secondsLeft + StringDecoder.decode(new byte[]{}, 157);
        if (shouldShowSkipButton()) {
            text += StringDecoder2.decode(new byte[]{}, 198);
        }

        countdownText.setText(text);
    }

    @Override
    public void onVideoBufferingStart() {
    }

    @Override
    public void onVideoMuteChanged(boolean isMuted) {
        setMuted(isMuted);
    }

    @Override
    public void onVideoBufferingEnd() {
    }

    @Override
    public void onVideoError() {
        // The mute control is hidden after a playback error.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the mute button's id is handled, and it toggles the player's current muted state.
        if (v.getId() == ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 236))) {
            setMuted(!videoAd.muted);
        }
    }

    @Override
    public void onVideoStart() {
        // Cleared on each start so that an earlier end does not make a restarted video skippable.
        videoEnded = false;
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }
}
