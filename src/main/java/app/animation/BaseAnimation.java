package app.animation;

import android.animation.Animator;
import android.view.View;

// An animation played on one view at a time: the subclass builds the animator for the view.
public abstract class BaseAnimation {
    public Animator animator;

    public abstract Animator create(View view);

    public void play(View view) {
        cancel();
        animator = create(view);
    }

    public void start() {
        if (animator != null) {
            animator.start();
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
