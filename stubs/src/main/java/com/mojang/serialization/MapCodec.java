// Stand-in for DataFixerUpper's MapCodec (stubs/): reads and writes one part of a map (a record field).
package com.mojang.serialization;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface MapCodec<A> {
    <T> DataResult<A> decode(DynamicOps<T> ops, T map);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map);

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
