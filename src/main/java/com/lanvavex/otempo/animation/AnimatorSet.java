/*
 * Holds children in insertion order and drives each one separately. start, end and setInterpolator
 * are passed to every child in turn. The set's own listeners hear start and end only after all
 * children have been told.
 */
package com.lanvavex.otempo.animation;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Plays a group of animators together.
 */
public class AnimatorSet extends Animator {
    private final ArrayList<Animator> mChildren = new ArrayList<>();

    public void playTogether(Animator... items) {
        // Adding the same animator twice keeps both entries, and setInterpolator only reaches
        // children added before it.
        mChildren.addAll(Arrays.asList(items));
    }

    /** Sets the interpolator of every child. */
    @Override
    public void setInterpolator(Interpolator value) {
        for (Animator child : mChildren) {
            child.setInterpolator(value);
        }
    }

    /** Starts every child and tells the set's listeners. */
    @Override
    public void start() {
        for (Animator child : mChildren) {
            child.start();
        }
        if (mListeners != null) {
            // Iterates a copy so a listener can add or remove listeners during its callback.
            for (AnimatorListener listener : new ArrayList<>(mListeners)) {
                listener.onAnimationStart(this);
            }
        }
    }

    /** Ends every child and tells the set's listeners. */
    @Override
    public void end() {
        for (Animator child : mChildren) {
            child.end();
        }
        if (mListeners != null) {
            for (AnimatorListener listener : new ArrayList<>(mListeners)) {
                listener.onAnimationEnd(this);
            }
        }
    }

    /** True while any child is running. */
    @Override
    public boolean isRunning() {
        // An ObjectAnimator child still waiting out its start delay is not running yet, so a
        // just-started set can report false.
        for (Animator child : mChildren) {
            if (child.isRunning()) {
                return true;
            }
        }
        return false;
    }
}
