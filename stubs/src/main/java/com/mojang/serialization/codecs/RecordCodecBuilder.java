// Stand-in for DataFixerUpper's RecordCodecBuilder: records of one, five or seven fields, encoded as a map.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    @SafeVarargs
    private static <O> Codec<O> record(Function<Map<String, Object>, O> constructor, RecordCodecBuilder<O, ?>... fields) {
        return Codec.of(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            for (RecordCodecBuilder<O, ?> field : fields) field.write(value, map);
            return map;
        }, data -> {
            // Data that is not a map throws ClassCastException here, where DataFixerUpper would
            // give an error result.
            @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) data;
            return constructor.apply(map);
        });
    }

    private void write(O value, Map<String, Object> map) {
        codec.encode(getter.apply(value), map);
    }

    private F read(Map<String, Object> map) {
        return codec.decode(map);
    }

    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }

        public <F1, F2, F3, F4, F5, F6, F7> P7<O, F1, F2, F3, F4, F5, F6, F7> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
                RecordCodecBuilder<O, F7> f7) {
            return new P7<>(f1, f2, f3, f4, f5, f6, f7);
        }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        /**
         * The instance argument is unused here, unlike in DataFixerUpper, where apply combines the
         * field results through it.
         */
        public Codec<O> apply(Instance<O> instance, Function<F1, O> constructor) {
            return record(map -> constructor.apply(f1.read(map)), f1);
        }
    }

    public record P5<O, F1, F2, F3, F4, F5>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
        public Codec<O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> constructor) {
            return record(map -> constructor.apply(f1.read(map), f2.read(map), f3.read(map), f4.read(map), f5.read(map)),
                    f1, f2, f3, f4, f5);
        }
    }

    public record P7<O, F1, F2, F3, F4, F5, F6, F7>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
            RecordCodecBuilder<O, F7> f7) {
        public Codec<O> apply(Instance<O> instance, Function7<F1, F2, F3, F4, F5, F6, F7, O> constructor) {
            return record(map -> constructor.apply(f1.read(map), f2.read(map), f3.read(map), f4.read(map), f5.read(map),
                    f6.read(map), f7.read(map)), f1, f2, f3, f4, f5, f6, f7);
        }
    }

    public interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }

    public interface Function7<A, B, C, D, E, F, G, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g);
    }
}
