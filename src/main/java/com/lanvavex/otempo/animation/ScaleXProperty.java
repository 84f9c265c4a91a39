/*
 * Exposes a View's horizontal scale through the generic Property interface. The View-typed getter
 * and setter go through ViewProxy.wrap, and the Object overrides cast their argument and delegate
 * to them.
 */
package com.lanvavex.otempo.animation;

import android.view.View;

import com.lanvavex.otempo.property.Property;
import com.lanvavex.otempo.view.animation.ViewProxy;

/**
 * Animates a view's horizontal scale.
 */
class ScaleXProperty extends Property {
    ScaleXProperty(String name) {
        super(name);
    }

    public Float getValue(View object) {
        return ViewProxy.wrap(object).getScaleX();
    }

    @Override
    public Object getValue(Object object) {
        return getValue((View) object);
    }

    public void setValue(View object, float value) {
        ViewProxy.wrap(object).setScaleX(value);
    }

    @Override
    public void setValue(Object object, float value) {
        // Passing anything other than a View fails here with a ClassCastException.
        setValue((View) object, value);
    }

}
