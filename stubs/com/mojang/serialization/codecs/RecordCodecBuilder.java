// Stand-in for DataFixerUpper's RecordCodecBuilder: a map codec built from field codecs and a
// constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;

    private RecordCodecBuilder(MapCodec<F> codec) {
        this.codec = codec;
    }

    /**
     * Drops the getter, which DataFixerUpper keeps for encoding.
     */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec);
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    /** Groups the fields of a record. */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return new P1<>();
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new P2<>();
        }
    }

    public static final class P1<O, T1> {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> function) {
            // Ignores the fields and constructor; DataFixerUpper's codec would decode and encode
            // with them.
            return new RecordCodecBuilder<>(new MapCodec<>());
        }
    }

    public static final class P2<O, T1, T2> {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> function) {
            return new RecordCodecBuilder<>(new MapCodec<>());
        }
    }
}
