// Stand-in for the Origins mod's OriginRegistries (stubs/): the origin registry key.
package com.iafenvoy.origins.data.origin;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class OriginRegistries {
    public static final ResourceKey<Registry<Origin>> ORIGIN_KEY = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("origins", "origin"));

    private OriginRegistries() {}
}
