// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.ui.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventData {
    public final Map<String, String> values = new LinkedHashMap<>();

    public EventData append(String key, String selector) {
        values.put(key, selector);
        return this;
    }
}
