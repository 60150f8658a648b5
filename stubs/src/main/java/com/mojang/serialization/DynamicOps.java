// Stand-in for DataFixerUpper's DynamicOps (stubs/): builds and reads one serialized format.
package com.mojang.serialization;

import java.util.Optional;

public interface DynamicOps<T> {
    T createString(String value);

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T emptyMap();

    /** A copy of map with key set to value; an error when map is not a map. */
    DataResult<T> mergeToMap(T map, String key, T value);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    /** Empty when the key is absent (or null); an error when input is not a map. */
    DataResult<Optional<T>> getField(T input, String key);
}
