/*
 * Builds translated messages from lang keys that are all placed under one shared prefix, so
 * callers pass only the key suffix; the enabled and join helpers both go through of, which applies
 * that prefix.
 */
package org.solvolin.plugin.ui;

import com.hypixel.hytale.server.core.Message;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Base key prefix: {@code doublejump.}
 */
public final class Lang {

    private static final String PREFIX = "doublejump.";

    private Lang() {
    }

    @Nonnull
    public static String key(@Nonnull final String key) {
        return PREFIX + key;
    }

    @Nonnull
    public static Message of(@Nonnull final String key) {
        return Message.translation(key(key));
    }

    @Nonnull
    public static Message enabled(final boolean on) {
        return of(on ? "value.enabled" : "value.disabled");
    }

    /** Joins several lang keys with {@code " / "} for compact lines. */
    @Nonnull
    public static Message join(@Nonnull final List<String> keys, @Nonnull final String emptyKey) {
        if (keys.isEmpty()) {
            // An empty list yields a single message for emptyKey, which is also prefixed.
            return of(emptyKey);
        }
        // The first key has no separator before it and each later key is preceded by " / ", so
        // ["a", "b"] yields the translation of a, then " / ", then the translation of b.
        Message out = of(keys.get(0));
        for (int i = 1; i < keys.size(); i++) {
            out = out.insert(" / ").insert(of(keys.get(i)));
        }
        return out;
    }
}
