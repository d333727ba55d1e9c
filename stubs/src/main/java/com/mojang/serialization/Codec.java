// Stand-in for DataFixerUpper's Codec: values to and from plain Java data (maps, lists, numbers, strings).
package com.mojang.serialization;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Double> DOUBLE = of(d -> d, data -> ((Number) data).doubleValue());

    Object encode(A value);

    A decode(Object data);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            public Object encode(A value) { return encoder.apply(value); }
            public A decode(Object data) { return decoder.apply(data); }
        };
    }

    default Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::encode).toList(), data -> ((List<?>) data).stream().map(this::decode).toList());
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, map) -> map.put(name, encode(value)), map -> {
            // A missing key throws here; DataFixerUpper gives an error result instead.
            if (!map.containsKey(name)) throw new IllegalStateException("No key " + name + " in " + map);
            return decode(map.get(name));
        });
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((value, map) -> value.ifPresent(v -> map.put(name, encode(v))),
                map -> map.containsKey(name) ? Optional.of(decode(map.get(name))) : Optional.empty());
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // Writes the default too; DataFixerUpper's version leaves it out.
        return MapCodec.of((value, map) -> map.put(name, encode(value)),
                map -> map.containsKey(name) ? decode(map.get(name)) : defaultValue);
    }
}
