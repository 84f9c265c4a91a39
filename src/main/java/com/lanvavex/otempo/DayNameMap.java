/*
 * Maps Spanish-locale "EEE" weekday abbreviations to display labels; getDayName yields null for
 * any other key.
 */
package com.lanvavex.otempo;

import java.util.HashMap;

class DayNameMap extends HashMap {
    DayNameMap() {
        super();
        this.put("dom.", "Dom");
        this.put("lun.", "Lun");
        this.put("mar.", "Mar");
        this.put("mi\u00e9.", "Mer");
        this.put("jue.", "Xov");
        this.put("vie.", "Ven");
        this.put("s\u00e1b.", "Sab");
    }
}
