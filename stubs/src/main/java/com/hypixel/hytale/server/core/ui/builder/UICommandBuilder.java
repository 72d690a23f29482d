// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core.ui.builder;

import com.hypixel.hytale.server.core.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UICommandBuilder {
    public final List<String> documents = new ArrayList<>();
    public final Map<String, Object> values = new LinkedHashMap<>();

    public void append(String document) {
        documents.add(document);
    }

    public void set(String selector, Message message) {
        values.put(selector, message);
    }

    public void set(String selector, boolean value) {
        values.put(selector, value);
    }
}
