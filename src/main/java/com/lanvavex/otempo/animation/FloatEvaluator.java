/*
 * Linear interpolation that ObjectAnimator applies within each pair of neighbouring values. E.g.
 * fraction 0.25 from 10 to 30 gives 10 + 0.25 * 20 = 15; fractions outside 0..1 extrapolate.
 */
package com.lanvavex.otempo.animation;

/**
 * Evaluates linearly between two float values; the values may be any Number.
 */
public class FloatEvaluator implements TypeEvaluator {
    /**
     * Returns startValue + fraction * (endValue - startValue) as a Float.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        float start = ((Number) startValue).floatValue();
        float end = ((Number) endValue).floatValue();
        return start + fraction * (end - start);
    }
}
