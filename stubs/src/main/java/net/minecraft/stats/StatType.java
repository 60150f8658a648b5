// Stand-in for Minecraft's StatType (stubs/): a family of statistics keyed by a value.
package net.minecraft.stats;

public final class StatType<T> {
    public Stat<T> get(T value) {
        return new Stat<>(this, value);
    }
}
