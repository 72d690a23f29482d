// Stand-in for the Hytale server: a JSON config file; a missing one gets the defaults.
package com.hypixel.hytale.server.core.util;

import com.hypixel.hytale.codec.builder.BuilderCodec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bson.BsonDocument;
import org.bson.json.JsonWriterSettings;

public class Config<T> {
    private final Path file;
    private final BuilderCodec<T> codec;
    private T value;

    public Config(Path file, BuilderCodec<T> codec) {
        this.file = file;
        this.codec = codec;
    }

    public T get() {
        if (value != null) {
            return value;
        }
        try {
            if (Files.exists(file)) {
                value = codec.decode(BsonDocument.parse(Files.readString(file)));
            } else {
                value = codec.decode(new BsonDocument());
                Files.createDirectories(file.getParent());
                Files.writeString(file, codec.encode(value).toJson(JsonWriterSettings.builder().indent(true).build()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return value;
    }
}
