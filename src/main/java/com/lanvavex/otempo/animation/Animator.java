package com.lanvavex.otempo.animation;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Base class for animations. Keeps the listeners that are sent events through
 * the life of an animation.
 */
public abstract class Animator implements Cloneable {

    /**
     * The set of listeners to be sent events through the life of an animation.
     */
    ArrayList<AnimatorListener> mListeners = null;


    /**
     * Starts this animation. The base implementation does nothing.
     */
    public void start() { }

    /**
     * Sets the interpolator for this animation.
     *
     * @param value  the timing interpolator for this animation.
     */
    public abstract void setInterpolator(Interpolator value);


    /**
     * Adds a listener to the set of listeners that are sent events through the life of an
     * animation.
     *
     * @param listener the listener to be added to the current set of listeners for this animation.
     */
    public void addListener(AnimatorListener listener) {
        // The list is created lazily, so getListeners returns null until the first listener is
        // added.
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    /**
     * Ends the animation. The base implementation does nothing.
     */
    public void end() {}

    /**
     * Removes a listener from the set listening to this animation. The set is
     * dropped once it becomes empty.
     *
     * @param listener the listener to be removed from the current set of
     * listeners for this animation.
     */
    public void removeListener(AnimatorListener listener) {
        if (mListeners == null) {
            return;
        }
        mListeners.remove(listener);
        // An emptied list is set back to null, keeping null as the only no-listeners state.
        if (mListeners.size() == 0) {
            mListeners = null;
        }
    }

    /**
     * Returns whether this Animator is currently running.
     *
     * @return Whether this Animator is running.
     */
    public abstract boolean isRunning();

    /**
     * Returns a copy of this animator with its own listener list.
     */
    @Override
    public Object clone() {
        return cloneAnimator();
    }

    /**
     * Returns whether this Animator has been started and has not yet ended.
     *
     * @return true if the animation has been started and has not yet ended.
     */
    public boolean isStarted() {
        // Default method returns value for isRunning(). Subclasses should override to return a
        // real value.
        return isRunning();
    }


    /**
     * Gets the set of {@link AnimatorListener} objects that are currently
     * listening for events on this <code>Animator</code> object.
     *
     * @return ArrayList<AnimatorListener> The set of listeners.
     */
    public ArrayList<AnimatorListener> getListeners() {
        // Returns the live list, not a copy, or null when there are no listeners; changes to it
        // affect this animator.
        return mListeners;
    }


    /**
     * The clone gets its own list holding the same listener objects.
     */
    public Animator cloneAnimator() {
        try {
            // super.clone copies fields shallowly, so the list is copied to keep add and remove on
            // the clone from touching the original.
            Animator anim = (Animator) super.clone();
            if (mListeners != null) {
                ArrayList<AnimatorListener> oldListeners = mListeners;
                anim.mListeners = new ArrayList<AnimatorListener>();
                int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    anim.mListeners.add(oldListeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            // Animator implements Cloneable, so super.clone cannot throw here.
            throw new AssertionError();
        }
    }
}
