// Stand-in for Minecraft's NarratableEntry (stubs/): marker for elements that can be narrated.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
