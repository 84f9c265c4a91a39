/*
 * Forwards six transformation getters and setters to the wrapped View and keeps no state of its
 * own, so several proxies for one view always see the same values.
 */
package com.lanvavex.otempo.view.animation;

import android.view.View;

/**
 * Reads and writes a view's transformation properties; each call goes straight to the View.
 */
public final class ViewProxy {
    private final View mView;

    private ViewProxy(View view) {
        mView = view;
    }

    /**
     * Returns a proxy for the given view. A new, cheap proxy is made on each call.
     */
    public static ViewProxy wrap(View view) {
        return new ViewProxy(view);
    }

    public float getRotation() {
        return mView.getRotation();
    }

    public void setRotation(float value) {
        // Degrees, clockwise about the view's pivot.
        mView.setRotation(value);
    }

    public float getRotationX() {
        return mView.getRotationX();
    }

    public void setRotationX(float value) {
        // Degrees about the horizontal axis.
        mView.setRotationX(value);
    }

    public float getScaleX() {
        return mView.getScaleX();
    }

    public void setScaleX(float value) {
        // 1 is the view's natural size.
        mView.setScaleX(value);
    }

    public float getScaleY() {
        return mView.getScaleY();
    }

    public void setScaleY(float value) {
        mView.setScaleY(value);
    }

    public float getTranslationX() {
        return mView.getTranslationX();
    }

    public void setTranslationX(float value) {
        // Pixels added to the layout position; the layout itself is unchanged.
        mView.setTranslationX(value);
    }

    public float getTranslationY() {
        return mView.getTranslationY();
    }

    public void setTranslationY(float value) {
        mView.setTranslationY(value);
    }
}
