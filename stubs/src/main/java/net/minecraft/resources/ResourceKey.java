// Stand-in for Minecraft's ResourceKey (stubs/): an id inside a named registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/**
 * Keys are not interned as in Minecraft; records compare by value.
 */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location(), location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace("root"), location);
    }
}
