/*
 * Listener on the sinking animation set that acts only when the set ends. It turns sinking off,
 * asks for a redraw, and clears the controller's animator so a later stop does nothing.
 */
package com.lanvavex.otempo;

import android.annotation.SuppressLint;
import android.os.Build;

import com.lanvavex.otempo.animation.Animator;
import com.lanvavex.otempo.animation.AnimatorListener;

class SinkAnimatorListener implements AnimatorListener {
    private final LoaderTextView view;
    final SinkStartRunnable parent;

    SinkAnimatorListener(SinkStartRunnable parent, LoaderTextView view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    @SuppressLint("NewApi")
	public void onAnimationEnd(Animator animator) {
        this.view.setSinking(false);
        // postInvalidateOnAnimation exists only from API 16, so older devices fall back to
        // postInvalidate. Both can be called off the UI thread.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
        	this.view.postInvalidate();
        } else {
        	this.view.postInvalidateOnAnimation();
        }
        // Clearing the animator marks that nothing is running for LoaderTextAnimator.stop.
        this.parent.controller.animator = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
