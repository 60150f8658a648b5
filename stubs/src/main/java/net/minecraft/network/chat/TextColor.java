// Stand-in for Minecraft's TextColor (stubs/): a legacy text colour's RGB value and name.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value, String name) {
    /** Null for formats that are not colours. */
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.isColor() ? new TextColor(format.getColor(), format.getName()) : null;
    }

    /** Accepts a legacy colour name; null otherwise. */
    public static TextColor parseColor(String text) {
        ChatFormatting format = ChatFormatting.getByName(text);
        return format == null ? null : fromLegacyFormat(format);
    }

    public int getValue() {
        return value;
    }

    public String serialize() {
        return name;
    }

    @Override
    public String toString() {
        return serialize();
    }
}
