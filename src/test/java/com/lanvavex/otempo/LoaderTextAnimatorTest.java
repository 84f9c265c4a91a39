/*
 * Drives the loader and ObjectAnimator in virtual time: Robolectric's paused main looper runs
 * animation frames only when advance moves its clock, so each assertion sees the state at an exact
 * elapsed time.
 */
package com.lanvavex.otempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.lanvavex.otempo.animation.ObjectAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The loader animation waits for the view's size, moves the wave mask frame after frame and
 * stops; and the ObjectAnimator rules it rests on (reverse repeat, start delay).
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderTextAnimatorTest {

    /** A plain target; reflection finds its public setValue(float) for the property "value". */
    public static class Target {
        /**
         * NaN shows that setValue has not been called yet, which the start-delay test relies on.
         */
        public float value = Float.NaN;

        public void setValue(float value) {
            this.value = value;
        }
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void sinksOnceReadyMovesTheMaskAndStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoaderTextView view = new LoaderTextView(activity);
        view.setText("O Tempo");
        activity.setContentView(view);
        LoaderTextAnimator controller = new LoaderTextAnimator();

        // Before layout the view has no size, so startAnimation only waits: no animator exists yet
        // and nothing sinks.
        controller.startAnimation(view);
        assertFalse(view.isReady());
        assertNull(controller.animator);
        assertFalse(view.isSinking());

        // Giving the view a 200 by 100 size is what lets the waiting start go ahead.
        view.layout(0, 0, 200, 100);
        assertTrue(view.isReady());
        assertNotNull(controller.animator);
        assertTrue(view.isSinking());
        float maskX = view.getMaskX();
        float maskY = view.getMaskY();
        advance(500);
        // After 500 ms both mask coordinates must have moved by more than half a pixel.
        assertNotEquals(maskX, view.getMaskX(), 0.5f);
        assertNotEquals(maskY, view.getMaskY(), 0.5f);
        assertTrue(controller.animator.isRunning());
        // Drawing while sinking goes through the wave mask.
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));

        // stop is expected to undo everything the start set up, including the shader on the text
        // paint.
        controller.stop();
        assertFalse(view.isSinking());
        assertNull(controller.animator);
        assertNull(view.getPaint().getShader());
    }

    @Test
    public void reverseRepeatRunsBackAndEndsOnTheStartValue() {
        Target target = new Target();
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "value", 0, 100);
        anim.setRepeatCount(1);
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.setDuration(100);
        anim.start();

        // Timeline with a 100 ms duration and one reversed repeat: at 50 and 90 ms the value
        // climbs toward 100 without reaching it, 150 ms is halfway back down, and by 250 ms the
        // 200 ms total is over with the value back on 0.
        advance(50);
        float early = target.value;
        advance(40);
        float late = target.value;
        assertTrue(early > 0 && late > early && late < 100);
        advance(60);
        assertTrue(anim.isRunning());
        assertTrue(target.value < late);
        advance(100);
        assertEquals(0f, target.value, 0f);
        assertFalse(anim.isRunning());
    }

    @Test
    public void startDelayKeepsTheAnimatorPendingUntilItIsOver() {
        Target target = new Target();
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "value", 0, 100);
        anim.setDuration(100);
        anim.setStartDelay(200);
        anim.start();

        // At 150 ms the 200 ms delay still holds, so no value is set and isRunning is false; at
        // 250 ms the run is 50 ms in.
        advance(150);
        assertTrue(Float.isNaN(target.value));
        assertFalse(anim.isRunning());
        advance(100);
        assertFalse(Float.isNaN(target.value));
        assertTrue(anim.isRunning());
        // end jumps straight to the final value and stops.
        anim.end();
        assertEquals(100f, target.value, 0f);
        assertFalse(anim.isRunning());
    }
}
