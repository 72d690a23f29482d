// Stand-in for the Hytale server.
package com.hypixel.hytale.codec.validation;

public final class Validators {
    private Validators() {
    }

    public static <T> Validator<T> nonNull() {
        return value -> {
            if (value == null) {
                throw new IllegalArgumentException("value must not be null");
            }
        };
    }

    public interface Validator<T> {
        void accept(T value);
    }
}
