// Stand-in for DataFixerUpper's MapCodec: a value as named entries of a map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface MapCodec<A> {
    void encode(A value, Map<String, Object> map);

    /**
     * Returns the value directly from a plain map in this stub, unlike DataFixerUpper's decode,
     * which returns a DataResult.
     */
    A decode(Map<String, Object> map);

    static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
        return new MapCodec<>() {
            public void encode(A value, Map<String, Object> map) { encoder.accept(value, map); }
            public A decode(Map<String, Object> map) { return decoder.apply(map); }
        };
    }

    static <A> MapCodec<A> unit(A value) {
        return of((v, map) -> { }, map -> value);
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
