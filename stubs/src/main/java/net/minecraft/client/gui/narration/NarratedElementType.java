// Stand-in for Minecraft's NarratedElementType (stubs/): kinds of narrated text.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE
}
