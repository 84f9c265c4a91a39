package com.lanvavex.otempo;

import com.lanvavex.otempo.animation.AnimatorListener;
import com.lanvavex.otempo.animation.AnimatorSet;

/**
 * Runs the looping mask animation on a LoaderTextView; animator is null when none is running.
 */
public class LoaderTextAnimator {
    /*package*/AnimatorSet animator;

    /*package*/AnimatorListener callback;

    public void startAnimation(final LoaderTextView view) {
        // The runnable reads the view's height, so it must not run before the view is ready.
        final Runnable startRunnable = new SinkStartRunnable(this, view);
        // Wait until the view is ready before animating it
        if (!view.isReady()) {
            view.setAnimationSetupCallback(new SetupCallbackRunner(this, startRunnable));
        } else {
            startRunnable.run();
        }
    }

    /**
     * Ends the running set, if any; its SinkAnimatorListener then clears sinking and animator.
     */
    public void stop() {
        if (animator != null) {
            animator.end();
        }
    }
}
