// Stand-in for DataFixerUpper's MapCodec: a codec of a map's fields, for record codecs. Nothing in
// the stand-in reads or writes a block through its codec, so it does neither.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public class MapCodec<A> {
    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
