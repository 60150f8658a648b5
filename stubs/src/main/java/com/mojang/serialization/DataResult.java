// Stand-in for DataFixerUpper's DataResult (stubs/): a decoded/encoded value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    default Optional<R> result() {
        return this instanceof Success<R> s ? Optional.ofNullable(s.value()) : Optional.empty();
    }

    default boolean isError() {
        return this instanceof Error;
    }

    default R getOrThrow() {
        if (this instanceof Success<R> s) return s.value();
        throw new IllegalStateException(((Error<R>) this).message());
    }

    default <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
        return this instanceof Success<R> s ? success(function.apply(s.value())) : new Error<>(((Error<R>) this).messageSupplier());
    }

    default <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        return this instanceof Success<R> s ? function.apply(s.value()) : new Error<>(((Error<R>) this).messageSupplier());
    }

    record Success<R>(R value) implements DataResult<R> {
    }

    /**
     * Holds only the message; DataFixerUpper's error can also carry a partial value and a
     * lifecycle.
     */
    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        @Override
        public String toString() {
            return "DataResult.Error[" + message() + "]";
        }
    }
}
