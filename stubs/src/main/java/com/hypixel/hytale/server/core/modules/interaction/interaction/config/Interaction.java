// Stand-in for the Hytale server: CODEC decodes by "Type" with the codec a plug-in registered.
package com.hypixel.hytale.server.core.modules.interaction.interaction.config;

import com.hypixel.hytale.codec.lookup.CodecMapCodec;

public abstract class Interaction {
    public static final CodecMapCodec<Interaction> CODEC = new CodecMapCodec<>("Type");

    protected final String id;

    protected Interaction(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Interaction{id=" + id + "}";
    }
}
