// Stand-in for Minecraft's BlockPos (stubs/): a block position.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {}
