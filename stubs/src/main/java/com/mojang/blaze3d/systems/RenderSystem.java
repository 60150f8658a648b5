// Stand-in for Mojang's RenderSystem (stubs/): GL state calls are no-ops; GuiGraphics always alpha-blends.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
}
