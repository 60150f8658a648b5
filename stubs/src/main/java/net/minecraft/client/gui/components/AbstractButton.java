// Stand-in for Minecraft's AbstractButton (stubs/): a widget pressed by a left click or ENTER/SPACE while focused.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) { onPress(); }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!active || !visible || !isFocused() || keyCode != InputConstants.KEY_RETURN
                && keyCode != InputConstants.KEY_SPACE)
            return false;
        onPress();
        return true;
    }

    /** Plain grey button with a centred label clipped to the width minus 8 px. */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        int x = getX(), y = getY();
        // Minecraft draws the button from its button sprites and scrolls a label too wide for the
        // button; here it is two flat fills and a clipped label.
        graphics.fill(x, y, x + width, y + height, !active ? 0xFF2A2A2A : isHoveredOrFocused() ? 0xFFFFFFFF : 0xFF000000);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, !active ? 0xFF3C3C3C : isHovered ? 0xFF7A7A9A : 0xFF6F6F6F);
        var label = Language.getInstance().getVisualOrder(font.substrByWidth(getMessage(), width - 8));
        graphics.drawString(font, label, x + (width - font.width(label)) / 2, y + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }
}
