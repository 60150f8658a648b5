// Stand-in for Minecraft's NarrationElementOutput (stubs/): receives the narration of a widget.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(NarratedElementType type, Component contents);
}
