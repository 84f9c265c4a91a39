package com.lanvavex.otempo;

/**
 * Kinds of analytics trackers.
 */
public enum TrackerType {
    /**
     * Java allows the trailing comma after the last enum constant.
     */
    APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
}
