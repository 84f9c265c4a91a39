package com.lanvavex.otempo.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

import com.lanvavex.otempo.property.Property;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Animates a float property of a target object between the given values. Frames run on the main
 * Looper; start() and end() must be called on the main thread, because the animator lists are
 * per thread and the frames read the main thread's lists.
 */
public class ObjectAnimator extends Animator {
    private static final String TAG = "ObjectAnimator";

    /** Repeat count that makes the animation repeat without end. */
    public static final int INFINITE = -1;

    /** Repeat mode: each repetition starts again from the first value. */
    public static final int RESTART = 1;

    /** Repeat mode: each odd repetition runs backwards, from the last value to the first. */
    public static final int REVERSE = 2;

    /** Time between two frames, in milliseconds. */
    private static final long FRAME_DELAY = 16;

    /** Animators started but still waiting out their start delay. */
    private static final PendingAnimatorsHolder sPendingAnimators = new PendingAnimatorsHolder();

    /** Animators whose start delay is over and which are being animated frame by frame. */
    private static final RunningAnimatorsHolder sRunningAnimators = new RunningAnimatorsHolder();

    /** The one runnable that runs a frame for every animator. */
    private static final Runnable sFrameRunnable = new Runnable() {
        @Override
        public void run() {
            doFrame();
        }
    };

    /** Posts the frames on the main Looper; made again if the main Looper changes. */
    private static Handler sHandler;

    private static final TypeEvaluator sFloatEvaluator = new FloatEvaluator();

    private final Object mTarget;
    private final String mPropertyName;
    private float[] mValues;

    private long mDuration = 300;
    private long mStartDelay = 0;
    private int mRepeatCount = 0;
    private int mRepeatMode = RESTART;
    private Interpolator mInterpolator;

    /** Set for View targets whose property name has a Property class; else the setter is used. */
    private Property mProperty;
    private Method mSetter;
    private boolean mSetterResolved;

    /** Uptime at which start() was called. */
    private long mStartCallTime;
    /** Uptime at which the first repetition began (start call time plus start delay). */
    private long mStartTime;
    /** Repetitions already begun after the first one. */
    private long mCurrentIteration;
    /** True from start() until the animation ends. */
    private boolean mStarted;
    /** True while the animator is in the running list. */
    private boolean mRunning;

    private ObjectAnimator(Object target, String propertyName) {
        mTarget = target;
        mPropertyName = propertyName;
        if (target instanceof View) {
            mProperty = viewProperty(propertyName);
        }
    }

    /**
     * Makes an animator of the named float property of target. With one value the animation runs
     * from the property's current value (when it can be read) to that value; with more, it runs
     * through all of them in equal steps.
     *
     * @param target       The object whose property is animated.
     * @param propertyName The property's name: a View property such as "rotation" or "scaleX",
     *                     or the name of a public set&lt;Name&gt;(float) method of target.
     * @param values       The values the animation runs through.
     */
    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        if (target == null || propertyName == null) {
            throw new IllegalArgumentException("target and propertyName must not be null");
        }
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("at least one value is needed");
        }
        ObjectAnimator anim = new ObjectAnimator(target, propertyName);
        anim.mValues = values.clone();
        return anim;
    }

    /**
     * Returns the Property class that animates the named View property, or null.
     */
    private static Property viewProperty(String name) {
        if ("rotation".equals(name)) {
            return new RotationProperty(name);
        } else if ("rotationX".equals(name)) {
            return new RotationXProperty(name);
        } else if ("scaleX".equals(name)) {
            return new ScaleXProperty(name);
        } else if ("scaleY".equals(name)) {
            return new ScaleYProperty(name);
        } else if ("translationX".equals(name)) {
            return new TranslationXProperty(name);
        } else if ("translationY".equals(name)) {
            return new TranslationYProperty(name);
        }
        return null;
    }

    /**
     * Sets how many times the animation repeats after its first run; INFINITE (-1) repeats
     * forever.
     */
    public void setRepeatCount(int value) {
        mRepeatCount = value;
    }

    /**
     * Sets what a repetition does: RESTART (1) or REVERSE (2), which runs every odd repetition
     * backwards.
     */
    public void setRepeatMode(int value) {
        mRepeatMode = value;
    }

    /**
     * Sets the length of one run of the animation, in milliseconds.
     */
    public ObjectAnimator setDuration(long duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: "
                    + duration);
        }
        mDuration = duration;
        return this;
    }

    /**
     * Sets how long start() waits before the animation runs, in milliseconds.
     */
    public void setStartDelay(long startDelay) {
        mStartDelay = Math.max(0, startDelay);
    }

    /**
     * Sets the interpolator applied to the fraction of each run; null means linear.
     */
    @Override
    public void setInterpolator(Interpolator value) {
        mInterpolator = value;
    }

    /**
     * Starts the animation and tells the listeners. Without a start delay the first value is set
     * at once; with one the animator waits in the pending list and sets nothing until the delay
     * is over. Starting a started animator starts it again from the beginning.
     */
    @Override
    public void start() {
        ArrayList<Animator> pending = sPendingAnimators.get();
        ArrayList<Animator> running = sRunningAnimators.get();
        pending.remove(this);
        running.remove(this);
        mStarted = true;
        mRunning = false;
        mCurrentIteration = 0;
        mStartCallTime = SystemClock.uptimeMillis();
        mStartTime = mStartCallTime + mStartDelay;
        notifyStart();
        if (mStartDelay == 0) {
            mRunning = true;
            running.add(this);
            setAnimatedValue(0f);
        } else {
            pending.add(this);
        }
        scheduleFrame();
    }

    /**
     * Ends the animation at once: sets the value it would finish on, takes the animator out of
     * both lists and, if it was started, tells the listeners it ended.
     */
    @Override
    public void end() {
        boolean wasStarted = mStarted;
        sPendingAnimators.get().remove(this);
        sRunningAnimators.get().remove(this);
        // A finite reversing animation with an odd repeat count finishes backwards, on its first
        // value.
        boolean endsReversed = mRepeatMode == REVERSE && mRepeatCount > 0
                && mRepeatCount % 2 == 1;
        setAnimatedValue(endsReversed ? 0f : 1f);
        mStarted = false;
        mRunning = false;
        if (wasStarted) {
            notifyEnd();
        }
    }

    /**
     * True once the start delay is over and until the animation ends.
     */
    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * True from start() until the animation ends, start delay included.
     */
    @Override
    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Runs one frame: moves the pending animators whose delay is over to the running list,
     * animates the running ones and posts the next frame while either list holds an animator.
     */
    private static void doFrame() {
        long now = SystemClock.uptimeMillis();
        ArrayList<Animator> pending = sPendingAnimators.get();
        ArrayList<Animator> running = sRunningAnimators.get();
        // Copies are walked, so listeners may start or end animators during the frame.
        for (Animator animator : new ArrayList<>(pending)) {
            ObjectAnimator anim = (ObjectAnimator) animator;
            if (now >= anim.mStartTime) {
                pending.remove(anim);
                anim.mRunning = true;
                running.add(anim);
            }
        }
        for (Animator animator : new ArrayList<>(running)) {
            // An earlier animator's listener may have ended this one.
            if (running.contains(animator)) {
                ((ObjectAnimator) animator).animateFrame(now);
            }
        }
        if (!pending.isEmpty() || !running.isEmpty()) {
            scheduleFrame();
        }
    }

    /**
     * Posts the frame runnable to run after FRAME_DELAY, replacing any frame already posted.
     * Each frame is posted with a delay so that a paused test Looper can run out of work.
     */
    private static void scheduleFrame() {
        Looper mainLooper = Looper.getMainLooper();
        if (sHandler == null || sHandler.getLooper() != mainLooper) {
            sHandler = new Handler(mainLooper);
        }
        sHandler.removeCallbacks(sFrameRunnable);
        sHandler.postDelayed(sFrameRunnable, FRAME_DELAY);
    }

    /**
     * Sets the value for the given time, tells the listeners of each repetition begun and ends
     * the animation when its last run is over.
     */
    private void animateFrame(long now) {
        long elapsed = Math.max(0, now - mStartTime);
        long iteration;
        float fraction;
        boolean done = false;
        if (mDuration == 0) {
            // A zero-length animation jumps to its end; one that repeats forever ends as well.
            iteration = Math.max(0, mRepeatCount);
            fraction = 1f;
            done = true;
        } else {
            iteration = elapsed / mDuration;
            fraction = (float) (elapsed - iteration * mDuration) / mDuration;
            if (mRepeatCount != INFINITE && iteration > mRepeatCount) {
                iteration = mRepeatCount;
                fraction = 1f;
                done = true;
            }
        }
        // A long frame may have skipped whole repetitions; each one is told.
        while (mCurrentIteration < iteration) {
            mCurrentIteration++;
            notifyRepeat();
        }
        if (mRepeatMode == REVERSE && iteration % 2 == 1) {
            fraction = 1f - fraction;
        }
        setAnimatedValue(fraction);
        if (done) {
            sRunningAnimators.get().remove(this);
            mStarted = false;
            mRunning = false;
            notifyEnd();
        }
    }

    /**
     * Sets the target's property to the value at the given fraction of one run, after the
     * interpolator.
     */
    private void setAnimatedValue(float fraction) {
        if (mInterpolator != null) {
            fraction = mInterpolator.getInterpolation(fraction);
        }
        float value = ((Number) evaluate(fraction)).floatValue();
        if (mProperty != null) {
            mProperty.setValue(mTarget, value);
            return;
        }
        Method setter = findSetter();
        if (setter == null) {
            return;
        }
        try {
            setter.invoke(mTarget, value);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Cannot call " + setter.getName() + " on the target", e);
        } catch (InvocationTargetException e) {
            // The setter itself failed: its exception is passed on unchanged when possible.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /**
     * Returns the value at the given fraction: between the two values that fraction falls
     * between, through the float evaluator.
     */
    private Object evaluate(float fraction) {
        if (mValues.length == 1) {
            // One value: the animation runs from the value found when it was first needed.
            mValues = new float[] {readCurrentValue(mValues[0]), mValues[0]};
        }
        int segments = mValues.length - 1;
        float position = fraction * segments;
        int index = Math.min(Math.max((int) Math.floor(position), 0), segments - 1);
        return sFloatEvaluator.evaluate(position - index, mValues[index], mValues[index + 1]);
    }

    /**
     * Reads the property's current value through its Property class or a public
     * get&lt;Name&gt;() method; returns fallback when it cannot be read.
     */
    private float readCurrentValue(float fallback) {
        try {
            Object value;
            if (mProperty != null) {
                value = mProperty.getValue(mTarget);
            } else {
                Method getter = mTarget.getClass().getMethod("get" + capitalizedName());
                makeCallable(getter);
                value = getter.invoke(mTarget);
            }
            if (value instanceof Number) {
                return ((Number) value).floatValue();
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "Cannot read " + mPropertyName + "; starting from " + fallback);
        }
        return fallback;
    }

    /**
     * Finds the target's public set&lt;Name&gt;(float) method once; null when it has none.
     */
    private Method findSetter() {
        if (!mSetterResolved) {
            mSetterResolved = true;
            String name = "set" + capitalizedName();
            try {
                mSetter = mTarget.getClass().getMethod(name, float.class);
                makeCallable(mSetter);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "Method " + name + "(float) not found on "
                        + mTarget.getClass().getName());
            }
        }
        return mSetter;
    }

    /**
     * A public method of a class that is not public can only be called once made accessible.
     */
    private static void makeCallable(Method method) {
        if (!Modifier.isPublic(method.getDeclaringClass().getModifiers())) {
            try {
                method.setAccessible(true);
            } catch (RuntimeException e) {
                Log.w(TAG, "Cannot make " + method.getName() + " accessible", e);
            }
        }
    }

    private String capitalizedName() {
        if (mPropertyName.isEmpty()) {
            return mPropertyName;
        }
        return Character.toUpperCase(mPropertyName.charAt(0)) + mPropertyName.substring(1);
    }

    private void notifyStart() {
        if (mListeners == null) {
            return;
        }
        for (AnimatorListener listener : new ArrayList<>(mListeners)) {
            listener.onAnimationStart(this);
        }
    }

    private void notifyRepeat() {
        if (mListeners == null) {
            return;
        }
        for (AnimatorListener listener : new ArrayList<>(mListeners)) {
            listener.onAnimationRepeat(this);
        }
    }

    private void notifyEnd() {
        if (mListeners == null) {
            return;
        }
        for (AnimatorListener listener : new ArrayList<>(mListeners)) {
            listener.onAnimationEnd(this);
        }
    }
}
