// Stand-in for the Hytale server.
package com.hypixel.hytale.codec.lookup;

import com.hypixel.hytale.codec.Codec;

import java.util.HashMap;
import java.util.Map;

import org.bson.BsonDocument;

public class CodecMapCodec<T> {
    private final String typeKey;
    private final Map<String, Codec<? extends T>> codecs = new HashMap<>();

    public CodecMapCodec(String typeKey) {
        this.typeKey = typeKey;
    }

    public <C extends T> CodecMapCodec<T> register(String id, Class<C> type, Codec<C> codec) {
        codecs.put(id, codec);
        return this;
    }

    public T decode(BsonDocument document) {
        String id = document.getString(typeKey).getValue();
        Codec<? extends T> codec = codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("no codec registered for " + typeKey + " " + id);
        }
        return codec.decode(document);
    }
}
