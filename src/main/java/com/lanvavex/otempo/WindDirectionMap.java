/*
 * Maps wind direction codes to compass angles in degrees, stepping clockwise by 45 from "N" at 0.
 * "U" also maps to 0, and all values are Float.
 */
package com.lanvavex.otempo;

import java.util.HashMap;

@SuppressWarnings("serial")
class WindDirectionMap extends HashMap {
    WindDirectionMap() {
        super();
        this.put("N", 0f);
        this.put("NE", 45f);
        this.put("E", 90f);
        this.put("SE", 135f);
        this.put("S", 180f);
        this.put("SO", 225f);
        this.put("O", 270f);
        this.put("NO", 315f);
        this.put("U", 0f);
    }
}
