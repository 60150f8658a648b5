// Stand-in for DataFixerUpper's Codec (stubs/): two-way conversion between a value and a serialized form.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = new Primitive<>(0);
    Codec<Boolean> BOOL = new Primitive<>(1);
    Codec<Integer> INT = new Primitive<>(2);
    Codec<Long> LONG = new Primitive<>(3);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = value -> value >= min && value <= max
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
        return INT.flatXmap(check, check);
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, ? extends DataResult<? extends B>> to,
                                      Function<? super B, ? extends A> from) {
        return flatXmap(to, b -> DataResult.success(from.apply(b)));
    }

    default <B> Codec<B> flatXmap(Function<? super A, ? extends DataResult<? extends B>> to,
                                  Function<? super B, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, B input) {
                return from.apply(input).<A>map(a -> a).flatMap(a -> self.encodeStart(ops, a));
            }

            @Override
            public <T> DataResult<B> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(a -> to.apply(a).<B>map(b -> b));
            }
        };
    }

    /** Absent field decodes to defaultValue; a present but invalid one is an error. Encoding always writes it. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T map) {
                return ops.getField(map, name).flatMap((Optional<T> field) -> {
                    if (field.isEmpty()) return DataResult.success(defaultValue);
                    DataResult<A> result = self.parse(ops, field.get());
                    return result instanceof DataResult.Error<A> e
                            ? DataResult.error(() -> "Field " + name + ": " + e.message()) : result;
                });
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map) {
                // DataFixerUpper's optionalFieldOf leaves out a value equal to defaultValue when
                // encoding; this stub writes it.
                return self.encodeStart(ops, input).flatMap(value -> ops.mergeToMap(map, name, value));
            }
        };
    }

    /** The four primitive codecs: 0 string, 1 boolean, 2 int, 3 long. */
    record Primitive<A>(int kind) implements Codec<A> {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
            return DataResult.success(switch (kind) {
                case 0 -> ops.createString((String) input);
                case 1 -> ops.createBoolean((Boolean) input);
                default -> ops.createNumeric((Number) input);
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
            DataResult<?> result = switch (kind) {
                case 0 -> ops.getStringValue(input);
                case 1 -> ops.getBooleanValue(input);
                case 2 -> ops.getNumberValue(input).map(Number::intValue);
                default -> ops.getNumberValue(input).map(Number::longValue);
            };
            return (DataResult<A>) result;
        }
    }
}
