package com.lanvavex.otempo.animation;

/**
 * Arguments are untyped Object, so each implementation must handle the value types it is given.
 */
public interface TypeEvaluator {
    /**
     * Returns the value between the start and end values for the given fraction.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start value.
     * @param endValue   The end value.
     * @return The value at the given <code>fraction</code>.
     */
    public Object evaluate(float fraction, Object startValue, Object endValue);
}
