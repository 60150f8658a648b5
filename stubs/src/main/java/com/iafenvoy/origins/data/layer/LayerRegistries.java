// Stand-in for the Origins mod's LayerRegistries (stubs/): the layer registry key and the enabled layers.
package com.iafenvoy.origins.data.layer;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class LayerRegistries {
    public static final ResourceKey<Registry<Layer>> LAYER_KEY = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("origins", "layer"));

    private LayerRegistries() {}

    public static Stream<Holder<Layer>> streamAvailableLayers(RegistryAccess access) {
        return access.registry(LAYER_KEY).stream().flatMap(Registry::holders)
                .filter(holder -> holder.value().enabled()).sorted((a, b) -> a.value().compareTo(b.value())).map(holder -> holder);
    }
}
