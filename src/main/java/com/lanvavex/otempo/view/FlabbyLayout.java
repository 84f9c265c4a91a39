/*
 * A FrameLayout whose only addition is setFlabbyColor; the two constructors cover creation in code
 * and inflation from XML.
 */
package com.lanvavex.otempo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Row container of the concello list, painted in one colour. It adds no children of its own, so
 * the first child stays the row's TextView.
 */
public class FlabbyLayout extends FrameLayout {
    public FlabbyLayout(Context context) {
        super(context);
    }

    public FlabbyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Paints the whole row in the given colour (an ARGB int, as from Color.parseColor).
     */
    public void setFlabbyColor(int color) {
        // A drawable background from the layout is replaced by a plain colour.
        setBackgroundColor(color);
    }
}
