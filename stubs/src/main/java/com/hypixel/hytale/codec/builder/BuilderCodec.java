// Stand-in for the Hytale server: decodes an object key by key from a BSON document.
package com.hypixel.hytale.codec.builder;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.validation.Validators.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.bson.BsonDocument;
import org.bson.BsonValue;

@SuppressWarnings({"unchecked", "rawtypes"})
public class BuilderCodec<T> implements Codec<T> {
    private final Supplier<T> supplier;
    private final List<Field> fields;

    private BuilderCodec(Supplier<T> supplier, List<Field> fields) {
        this.supplier = supplier;
        this.fields = fields;
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier) {
        return new Builder<>(supplier, new ArrayList<>());
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier, BuilderCodec<? super T> parent) {
        return new Builder<>(supplier, new ArrayList<>(parent.fields));
    }

    @Override
    public T decode(BsonValue value) {
        T object = supplier.get();
        for (Field field : fields) {
            BsonValue raw = value.asDocument().get(field.keyed.key());
            if (raw != null) {
                Object decoded = field.keyed.codec().decode(raw);
                field.validators.forEach(validator -> ((Validator) validator).accept(decoded));
                field.setter.accept(object, decoded);
            }
        }
        return object;
    }

    @Override
    public BsonDocument encode(T object) {
        BsonDocument document = new BsonDocument();
        for (Field field : fields) {
            document.put(field.keyed.key(), field.keyed.codec().encode(field.getter.apply(object)));
        }
        return document;
    }

    private record Field(KeyedCodec keyed, BiConsumer setter, Function getter, List<Validator> validators) {
    }

    public static final class Builder<T> {
        private final Supplier<T> supplier;
        private final List<Field> fields;

        private Builder(Supplier<T> supplier, List<Field> fields) {
            this.supplier = supplier;
            this.fields = fields;
        }

        public Builder<T> documentation(String text) {
            return this;
        }

        /** Adds the key; addValidator applies to the key appended last. */
        public <F> Builder<T> append(KeyedCodec<F> keyed, BiConsumer<T, F> setter, Function<T, F> getter) {
            fields.add(new Field(keyed, setter, getter, new ArrayList<>()));
            return this;
        }

        public Builder<T> addValidator(Validator<?> validator) {
            fields.get(fields.size() - 1).validators.add(validator);
            return this;
        }

        public Builder<T> add() {
            return this;
        }

        public BuilderCodec<T> build() {
            return new BuilderCodec<>(supplier, List.copyOf(fields));
        }
    }
}
