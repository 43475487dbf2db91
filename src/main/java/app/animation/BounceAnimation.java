/*
 * Builds a set that scales a view on both axes through 1, 1.1, 0.95 and back to 1 over 800 ms,
 * either once or endlessly.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

// Makes a button swell and settle, once or over and over.
public class BounceAnimation extends BaseAnimation {
    public boolean repeat;

    public BounceAnimation(boolean repeat) {
        this.repeat = repeat;
    }

    @Override
    public Animator create(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 0.95f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 0.95f, 1f);
        // The repeat count goes on each child animator, and setDuration on the set gives each
        // child the same 800 ms, so both axes stay in step.
        if (repeat) {
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
        }
        AnimatorSet set = new AnimatorSet();
        set.setDuration(800);
        set.playTogether(scaleX, scaleY);
        return set;
    }
}
