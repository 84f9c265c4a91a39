package com.lanvavex.otempo.animation;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Plays a group of animators together. Its listeners hear of the start when start() is called
 * and of the end when end() is called or when the last child finishes on its own.
 */
public class AnimatorSet extends Animator {
    private final ArrayList<Animator> mChildren = new ArrayList<>();

    /** Listens to every child, to end the set when the last one finishes. */
    private final AnimatorListener mChildListener = new ChildEndListener();

    /** True from start() until the set ends. */
    private boolean mStarted;

    /** True while end() is ending the children, so their ends do not end the set twice. */
    private boolean mEnding;

    /**
     * Adds the given animators to the set; start() starts them all at the same time.
     */
    public void playTogether(Animator... items) {
        if (items == null) {
            return;
        }
        for (Animator item : items) {
            if (item != null && !mChildren.contains(item)) {
                mChildren.add(item);
                item.addListener(mChildListener);
            }
        }
    }

    /**
     * Sets the interpolator of every child already in the set.
     */
    @Override
    public void setInterpolator(Interpolator value) {
        for (Animator child : mChildren) {
            child.setInterpolator(value);
        }
    }

    /**
     * Tells the set's listeners it started, then starts every child.
     */
    @Override
    public void start() {
        mStarted = true;
        if (mListeners != null) {
            for (AnimatorListener listener : new ArrayList<>(mListeners)) {
                listener.onAnimationStart(this);
            }
        }
        for (Animator child : new ArrayList<>(mChildren)) {
            child.start();
        }
        // Children that cannot run at all (none, or all ended at once) end the set right away.
        endIfChildrenDone();
    }

    /**
     * Ends every child, then tells the set's listeners it ended if it had been started.
     */
    @Override
    public void end() {
        mEnding = true;
        try {
            for (Animator child : new ArrayList<>(mChildren)) {
                child.end();
            }
        } finally {
            mEnding = false;
        }
        finish();
    }

    /**
     * True while any child is running.
     */
    @Override
    public boolean isRunning() {
        for (Animator child : mChildren) {
            if (child.isRunning()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True from start() until the set ends.
     */
    @Override
    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Ends the set once no child is started any more.
     */
    private void endIfChildrenDone() {
        if (!mStarted || mEnding) {
            return;
        }
        for (Animator child : mChildren) {
            if (child.isStarted()) {
                return;
            }
        }
        finish();
    }

    /**
     * Marks the set ended and tells its listeners, once per start.
     */
    private void finish() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        if (mListeners != null) {
            for (AnimatorListener listener : new ArrayList<>(mListeners)) {
                listener.onAnimationEnd(this);
            }
        }
    }

    /**
     * Ends the set when its last child finishes on its own.
     */
    private class ChildEndListener implements AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            endIfChildrenDone();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
