// Stand-in for DataFixerUpper's RecordCodecBuilder: a map codec built from field codecs and a
// constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    private <T> DataResult<T> encodeField(O value, DynamicOps<T> ops, T prefix) {
        return codec.encode(getter.apply(value), ops, prefix);
    }

    private static <O> RecordCodecBuilder<O, O> build(MapCodec<O> codec) {
        return new RecordCodecBuilder<>(Function.identity(), codec);
    }

    /** Groups the fields of a record. */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return new P1<>(f1);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new P2<>(f1, f2);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> f1) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> function) {
            return build(new MapCodec<>() {
                public <T> DataResult<O> decode(DynamicOps<T> ops, T input) {
                    return f1.codec.decode(ops, input).map(function);
                }

                public <T> DataResult<T> encode(O input, DynamicOps<T> ops, T prefix) {
                    return f1.encodeField(input, ops, prefix);
                }
            });
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> function) {
            return build(new MapCodec<>() {
                public <T> DataResult<O> decode(DynamicOps<T> ops, T input) {
                    return f1.codec.decode(ops, input)
                            .flatMap(v1 -> f2.codec.decode(ops, input).map(v2 -> function.apply(v1, v2)));
                }

                public <T> DataResult<T> encode(O input, DynamicOps<T> ops, T prefix) {
                    return f1.encodeField(input, ops, prefix).flatMap(map -> f2.encodeField(input, ops, map));
                }
            });
        }
    }
}
