// Stand-in for the Hytale server.
package com.hypixel.hytale.server.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

public class Message {
    private final String key;
    private final String text;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Message> children = new ArrayList<>();

    private Message(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public static Message translation(String key) {
        return new Message(key, null);
    }

    public Message param(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Message insert(String text) {
        return insert(new Message(null, text));
    }

    public Message insert(Message message) {
        children.add(message);
        return this;
    }

    /** The text a client shows, with translations looked up by key. */
    public String format(UnaryOperator<String> translations) {
        String out = key == null ? text : translations.apply(key);
        for (Map.Entry<String, String> param : params.entrySet()) {
            out = out.replace("{" + param.getKey() + "}", param.getValue());
        }
        StringBuilder builder = new StringBuilder(out);
        children.forEach(child -> builder.append(child.format(translations)));
        return builder.toString();
    }
}
