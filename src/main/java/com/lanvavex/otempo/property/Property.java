/*
 * Base for the named float properties ObjectAnimator uses on Views. It only stores the name, and
 * subclasses do the reading and writing. Reads return an Object while writes take a float.
 */
package com.lanvavex.otempo.property;

/**
 * A named float property that can be read from and written to a target object.
 */
public abstract class Property {
    private final String mName;

    public Property(String name) {
        mName = name;
    }

    /**
     * Returns the name given at construction.
     */
    public String getName() {
        return mName;
    }

    /**
     * Returns the current value of this property on the given object.
     */
    public abstract Object getValue(Object object);

    /**
     * Sets this property to the given value on the given object.
     */
    public abstract void setValue(Object object, float value);
}
