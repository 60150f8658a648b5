// Stand-in for Minecraft's Stat (stubs/): one statistic, such as play time or kills of one entity type.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {}
