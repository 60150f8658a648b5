// Stand-in for the Origins mod's ChooseOriginScreen (stubs/): one layer at a time, pick an origin and confirm.
package com.iafenvoy.origins.screen;

import java.util.List;

import com.iafenvoy.origins.Origins;
import com.iafenvoy.origins.data.layer.Layer;
import com.iafenvoy.origins.data.origin.Origin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public class ChooseOriginScreen extends Screen {
    private final List<Holder<Layer>> layers;
    private final int index;
    /**
     * This flag is only handed on to the next screen and render never reads it, whereas the mod's
     * screen uses it to pick its background.
     */
    private final boolean showBackground;
    private Holder<Origin> selected;
    private Button confirm;

    public ChooseOriginScreen(List<Holder<Layer>> layers, int index, boolean showBackground) {
        super(Component.translatable("origins.gui.choose_origin.title"));
        this.layers = layers;
        this.index = index;
        this.showBackground = showBackground;
    }

    @Override
    protected void init() {
        int y = 40;
        // Only the layer's listed origins get buttons; the mod's screen can also offer a random
        // origin when the layer allows it.
        for (Holder<Origin> origin : layers.get(index).value().origins()) {
            addRenderableWidget(Button.builder(Origin.getName(origin), button -> {
                selected = origin;
                confirm.active = true;
            }).bounds(width / 2 - 100, y, 200, 20).build());
            y += 24;
        }
        confirm = addRenderableWidget(Button.builder(Component.translatable("origins.gui.select"), button -> confirm())
                .bounds(width / 2 - 100, height - 30, 200, 20).build());
        confirm.active = selected != null;
    }

    private void confirm() {
        Origins.choose(minecraft.player, layers.get(index), selected);
        minecraft.setScreen(index + 1 < layers.size() ? new ChooseOriginScreen(layers, index + 1, showBackground) : null);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawString(font, layers.get(index).value().name(), width / 2 - 100, 20, 0xFFFFFFFF);
        if (selected != null) graphics.drawString(font, Origin.getDescription(selected), width / 2 - 100, height - 45, 0xFFAAAAAA);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
