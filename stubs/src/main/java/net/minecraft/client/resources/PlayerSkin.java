// Stand-in for Minecraft's PlayerSkin (stubs/): the skin texture id (no skin is downloaded).
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture) {}
