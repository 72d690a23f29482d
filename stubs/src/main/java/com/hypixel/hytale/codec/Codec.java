// Stand-in for the Hytale server.
package com.hypixel.hytale.codec;

import java.util.function.Function;

import org.bson.BsonBoolean;
import org.bson.BsonDouble;
import org.bson.BsonInt32;
import org.bson.BsonInt64;
import org.bson.BsonNull;
import org.bson.BsonString;
import org.bson.BsonValue;

public interface Codec<T> {
    Codec<Boolean> BOOLEAN = of(v -> v.asBoolean().getValue(), BsonBoolean::valueOf);
    Codec<String> STRING = of(v -> v.asString().getValue(), BsonString::new);
    Codec<Integer> INTEGER = of(v -> v.asNumber().intValue(), BsonInt32::new);
    Codec<Long> LONG = of(v -> v.asNumber().longValue(), BsonInt64::new);
    Codec<Double> DOUBLE = of(v -> v.asNumber().doubleValue(), BsonDouble::new);
    Codec<Float> FLOAT = of(v -> (float) v.asNumber().doubleValue(), v -> new BsonDouble(v));

    T decode(BsonValue value);

    BsonValue encode(T value);

    private static <T> Codec<T> of(Function<BsonValue, T> decoder, Function<T, BsonValue> encoder) {
        return new Codec<>() {
            public T decode(BsonValue value) {
                return value.isNull() ? null : decoder.apply(value);
            }

            public BsonValue encode(T value) {
                return value == null ? BsonNull.VALUE : encoder.apply(value);
            }
        };
    }
}
