// Stand-in for the Origins mod's ViewOriginScreen (stubs/): shows the chosen origins, with a close button.
package com.iafenvoy.origins.screen;

import java.util.Map;

import com.iafenvoy.origins.attachment.OriginDataHolder;
import com.iafenvoy.origins.data.layer.Layer;
import com.iafenvoy.origins.data.origin.Origin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public class ViewOriginScreen extends Screen {
    public ViewOriginScreen() {
        super(Component.translatable("origins.gui.view_origin.title"));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("origins.gui.close"), button -> onClose())
                .bounds(width / 2 - 50, height - 30, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int y = 20;
        // All chosen layers are listed at once, in the order each first got an origin; the mod's
        // screen shows one layer at a time with buttons to switch.
        for (Map.Entry<Holder<Layer>, Holder<Origin>> entry : OriginDataHolder.get(minecraft.player).getOrigins().entrySet()) {
            graphics.drawString(font, entry.getKey().value().name().copy().append(": ").append(Origin.getName(entry.getValue())), 20, y, 0xFFFFFFFF);
            graphics.drawString(font, Origin.getDescription(entry.getValue()), 20, y + 11, 0xFFAAAAAA);
            y += 28;
        }
    }
}
