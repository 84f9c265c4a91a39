package com.lanvavex.otempo;

import java.util.HashMap;

/**
 * Maps wind direction codes to compass angles in degrees, clockwise from N.
 */
@SuppressWarnings("serial")
class WindDirectionMap extends HashMap {
    WindDirectionMap() {
        super();
        this.put("N", (float) 0);
        this.put("NE", (float) 45);
        this.put("E", (float) 90);
        this.put("SE", (float) 135);
        this.put("S", (float) 180);
        this.put("SO", (float) 225);
        this.put("O", (float) 270);
        this.put("NO", (float) 315);
        // "U" shares angle 0 with "N".
        this.put("U", (float) 0);
    }
}
