/*
 * Starts the loading animation on a LoaderTextView. It turns sinking on, then plays two animators
 * together on the view's maskX and maskY properties with a linear interpolator. The set is stored
 * in the controller so LoaderTextAnimator.stop can end it. A SinkAnimatorListener undoes the state
 * when the set ends, and the controller's optional callback is added as a second listener.
 */
package com.lanvavex.otempo;

import android.view.animation.LinearInterpolator;

import com.lanvavex.otempo.animation.AnimatorSet;
import com.lanvavex.otempo.animation.ObjectAnimator;

class SinkStartRunnable implements Runnable {
    private final LoaderTextView view;
    final LoaderTextAnimator controller;

    SinkStartRunnable(LoaderTextAnimator controller, LoaderTextView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setSinking(true);

        // Repeat forever
        final ObjectAnimator xTranslate = ObjectAnimator.ofFloat(this.view, "maskX", 0,
                200);
        xTranslate.setRepeatCount(-1);
        // Each sweep of maskX from 0 to 200 lasts one second.
        xTranslate.setDuration(1000);
        xTranslate.setStartDelay(0);

        // Repeat forever, reversing direction each time
        final int height = this.view.getHeight();
        final ObjectAnimator yTranslate = ObjectAnimator.ofFloat(this.view, "maskY", height/2,
                -height / 2);
        yTranslate.setRepeatCount(-1);
        yTranslate.setRepeatMode(ObjectAnimator.REVERSE);
        yTranslate.setDuration(10000);
        yTranslate.setStartDelay(0);

        this.controller.animator = new AnimatorSet();
        this.controller.animator.playTogether(xTranslate, yTranslate);
        this.controller.animator.setInterpolator(new LinearInterpolator());
        this.controller.animator.addListener(new SinkAnimatorListener(this, this.view));
        // The external callback is added after the internal listener, and only when one was set.
        if (controller.callback != null) {
            this.controller.animator.addListener(controller.callback);
        }
        this.controller.animator.start();

    }
}
