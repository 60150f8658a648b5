// Stand-in for Minecraft's TooltipFlag (stubs/).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {};
}
