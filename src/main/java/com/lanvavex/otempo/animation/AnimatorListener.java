package com.lanvavex.otempo.animation;

/**
 * Receives the events of an animation's life: start, repeat, end and cancel.
 */
public interface AnimatorListener {
    /**
     * Called when the animation is started.
     *
     * @param animation The started animation.
     */
    void onAnimationStart(Animator animation);

    /**
     * Called when the animation ends, either finishing on its own or through end().
     *
     * @param animation The animation which reached its end.
     */
    void onAnimationEnd(Animator animation);

    /**
     * Called when the animation is canceled.
     *
     * @param animation The animation which was canceled.
     */
    void onAnimationCancel(Animator animation);

    /**
     * Called each time the animation starts one more repetition.
     *
     * @param animation The animation which was repeated.
     */
    void onAnimationRepeat(Animator animation);
}
