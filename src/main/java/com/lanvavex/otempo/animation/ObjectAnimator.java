/*
 * All instances share one Runnable, posted on a main-Looper Handler, and two static lists. start()
 * records the start time and adds the animator to the pending list. Each frame moves due animators
 * to the running list and works out their repetition and fraction. setValue maps that fraction
 * through the interpolator and the values onto a View Property or a reflective setter. finish()
 * drops the animator from both lists and tells the listeners, and framing stops once both lists
 * are empty.
 */
package com.lanvavex.otempo.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;

import com.lanvavex.otempo.property.Property;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Animates a float property of a target between the given values. Frames run on the main
 * Looper, so start() and end() are called on the main thread, whose animator lists they use.
 */
public class ObjectAnimator extends Animator {
    /** Repeat mode that runs every odd repetition backwards. */
    public static final int REVERSE = 2;

    /**
     * Frame spacing in ms, counted from the end of the previous frame's work.
     */
    private static final long FRAME_DELAY = 16;

    /** Animators started but still waiting out their start delay. */
    private static final PendingAnimatorsHolder sPendingAnimators = new PendingAnimatorsHolder();
    /** Animators being animated frame by frame. */
    private static final RunningAnimatorsHolder sRunningAnimators = new RunningAnimatorsHolder();
    private static final TypeEvaluator sFloatEvaluator = new FloatEvaluator();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** One runnable animates every animator, then posts the next frame while any is left. */
    private static final Runnable sFrame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            ArrayList<Animator> pending = sPendingAnimators.get();
            ArrayList<Animator> running = sRunningAnimators.get();
            // Copied because entries are removed while looping; mStartTime already includes the
            // start delay.
            for (Animator animator : new ArrayList<>(pending)) {
                if (now >= ((ObjectAnimator) animator).mStartTime) {
                    pending.remove(animator);
                    running.add(animator);
                }
            }
            for (Animator animator : new ArrayList<>(running)) {
                ((ObjectAnimator) animator).animateFrame(now);
            }
            if (!pending.isEmpty() || !running.isEmpty()) {
                scheduleFrame();
            }
        }
    };

    private final Object mTarget;
    private final String mPropertyName;
    /**
     * setValue reads neighbouring pairs, so at least two values are expected.
     */
    private final float[] mValues;
    /** Set when the target is a View and a Property class animates the name. */
    private final Property mProperty;

    /**
     * In ms; animateFrame divides by it, so it must stay above zero.
     */
    private long mDuration = 300;
    private long mStartDelay;
    /**
     * 0 plays once and n plays n + 1 times.
     */
    private int mRepeatCount;
    /**
     * Only REVERSE changes anything; any other value restarts each repetition from the first
     * value.
     */
    private int mRepeatMode;
    private Interpolator mInterpolator;
    private long mStartTime;
    /**
     * Last repetition reported, so each frame fires at most one onAnimationRepeat, even when a
     * long gap skipped several repetitions.
     */
    private long mIteration;

    private ObjectAnimator(Object target, String propertyName, float[] values) {
        mTarget = target;
        mPropertyName = propertyName;
        mValues = values;
        // A View gets one of six built-in properties when the name matches; otherwise mProperty is
        // null and setValue calls a setter by reflection.
        mProperty = target instanceof View ? viewProperty(propertyName) : null;
    }

    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimator(target, propertyName, values);
    }

    private static Property viewProperty(String name) {
        switch (name) {
            case "rotation": return new RotationProperty(name);
            case "rotationX": return new RotationXProperty(name);
            case "scaleX": return new ScaleXProperty(name);
            case "scaleY": return new ScaleYProperty(name);
            case "translationX": return new TranslationXProperty(name);
            case "translationY": return new TranslationYProperty(name);
            default: return null;
        }
    }

    /** -1 repeats forever. */
    public void setRepeatCount(int value) {
        mRepeatCount = value;
    }

    public void setRepeatMode(int value) {
        mRepeatMode = value;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStartDelay(long startDelay) {
        mStartDelay = startDelay;
    }

    @Override
    public void setInterpolator(Interpolator value) {
        mInterpolator = value;
    }

    @Override
    public void start() {
        mStartTime = SystemClock.uptimeMillis() + mStartDelay;
        mIteration = 0;
        sPendingAnimators.get().add(this);
        if (mListeners != null) {
            for (AnimatorListener listener : new ArrayList<>(mListeners)) {
                listener.onAnimationStart(this);
            }
        }
        // Each start pushes the shared frame a full delay away, since scheduleFrame drops the
        // queued one first.
        scheduleFrame();
    }

    /** Jumps to the end value, stops and tells the listeners. */
    @Override
    public void end() {
        // Passes fraction 1 whatever the repeat mode, while a natural end under REVERSE with an
        // odd repeat count passes 0.
        setValue(1f);
        finish();
    }

    @Override
    public boolean isRunning() {
        // False while the start delay runs, since the animator is still pending.
        return sRunningAnimators.get().contains(this);
    }

    private static void scheduleFrame() {
        sHandler.removeCallbacks(sFrame);
        sHandler.postDelayed(sFrame, FRAME_DELAY);
    }

    private void animateFrame(long now) {
        long elapsed = now - mStartTime;
        long iteration = elapsed / mDuration;
        float fraction = (float) (elapsed % mDuration) / mDuration;
        // E.g. duration 300 and 750 ms elapsed give iteration 2 and fraction 150 / 300 = 0.5. With
        // repeat count 1, 2 > 1, so it is done at iteration 1, fraction 1. A count of -1 is never
        // done.
        boolean done = mRepeatCount != -1 && iteration > mRepeatCount;
        if (done) {
            iteration = mRepeatCount;
            fraction = 1f;
        }
        if (iteration > mIteration) {
            mIteration = iteration;
            if (mListeners != null) {
                for (AnimatorListener listener : new ArrayList<>(mListeners)) {
                    listener.onAnimationRepeat(this);
                }
            }
        }
        // Odd repetitions run backwards under REVERSE, so the example above with REVERSE ends at 1
        // - 1 = 0, the first value.
        setValue(mRepeatMode == REVERSE && iteration % 2 == 1 ? 1f - fraction : fraction);
        if (done) {
            finish();
        }
    }

    private void finish() {
        // Both lists, because end() may be called while the animator is still pending.
        sPendingAnimators.get().remove(this);
        sRunningAnimators.get().remove(this);
        if (mListeners != null) {
            for (AnimatorListener listener : new ArrayList<>(mListeners)) {
                listener.onAnimationEnd(this);
            }
        }
    }

    /** Sets the target's property to the value at the given fraction of the values. */
    private void setValue(float fraction) {
        if (mInterpolator != null) {
            fraction = mInterpolator.getInterpolation(fraction);
        }
        // E.g. values {0, 10, 40} at fraction 0.75 give 1.5 over the two segments: segment 1,
        // local 0.5, value 10 + 0.5 * 30 = 25. At fraction 1 the min keeps segment 1, local 1,
        // value 40.
        int segment = Math.min((int) (fraction * (mValues.length - 1)), mValues.length - 2);
        float value = (Float) sFloatEvaluator.evaluate(fraction * (mValues.length - 1) - segment,
                mValues[segment], mValues[segment + 1]);
        if (mProperty != null) {
            mProperty.setValue(mTarget, value);
            return;
        }
        // E.g. maskX becomes setMaskX; getMethod finds only public methods, here one taking a
        // float.
        String setter = "set" + Character.toUpperCase(mPropertyName.charAt(0))
                + mPropertyName.substring(1);
        try {
            Method method = mTarget.getClass().getMethod(setter, float.class);
            method.invoke(mTarget, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot call " + setter + " on " + mTarget, e);
        }
    }
}
