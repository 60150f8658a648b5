/*
 * Draws a themed, clickable button that runs a given action when pressed. It has dark and light
 * palettes, a primary accent and an optional selected marker. The label is either clipped to the
 * width or scaled down to fit. `selected` and `fitLabel` return the button itself, so they can be
 * chained after construction.
 */
package pt.velredor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

final class RpgButton extends AbstractButton {
    private final Runnable action;
    private final boolean dark;
    private final boolean primary;
    /**
     * When set, the border turns gold and a short underline is drawn at the bottom centre.
     */
    private boolean selected;

    /**
     * Switches label rendering from clipping to scaling.
     */
    private boolean fitLabel;

    RpgButton(int x, int y, int w, int h, String label, boolean dark, boolean primary, Runnable action) {
        super(x, y, w, h, Component.literal(label));
        this.action = action;
        this.dark = dark;
        this.primary = primary;
    }

    RpgButton selected(boolean value) {
        this.selected = value;
        return this;
    }

    RpgButton fitLabel() {
        this.fitLabel = true;
        return this;
    }

    @Override
    public void onPress() {
        action.run();
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // An inactive button never shows hover colours, even when it is focused.
        boolean hover = this.active && this.isHoveredOrFocused();
        // The edge colour is picked in order: grey when inactive, then gold for hover or selected,
        // then a dark or light border.
        int edge = !this.active ? 0xFF5C5D59 : hover || selected ? RpgTheme.GOLD : dark ? 0xFF655C4B : 0xFFAF9462;
        int background = dark ? (primary || selected ? 0xF03B3340 : 0xB0101B2C) : selected ? 0xAA9F814B : 0x667C5B32;
        if (hover)
            background = dark ? 0xF0504340 : 0xAAA98A58;
        RpgTheme.frame(g, this.getX(), this.getY(), this.width, this.height, background, edge);
        // The highlight line reuses the edge RGB with its alpha forced to 0x30, giving a faint
        // stripe just below the top border.
        g.fill(this.getX() + 5, this.getY() + 2, this.getX() + this.width - 5, this.getY() + 3,
                edge & 0x00FFFFFF | 0x30000000);
        int color = !this.active ? 0xFF8A8272 : dark ? (primary || hover ? RpgTheme.GOLD : RpgTheme.LIGHT) : RpgTheme.INK;
        Font font = Minecraft.getInstance().font;
        if (fitLabel) {
            // The scale only shrinks the label to the width minus 8 px and never enlarges it.
            // `Math.max` avoids dividing by zero on an empty label. For example, a 60 px button
            // with a 104 px label gets scale (60-8)/104 = 0.5.
            float scale = Math.min(1, (this.width - 8f) / Math.max(1, font.width(this.getMessage())));
            g.pose().pushPose();
            // Centring uses the scaled text size, so the translation happens before the scale is
            // applied to drawing.
            g.pose().translate(this.getX() + (this.width - font.width(this.getMessage()) * scale) / 2f,
                    this.getY() + (this.height - font.lineHeight * scale) / 2f + 1, 0);
            g.pose().scale(scale, scale, 1);
            g.drawString(font, this.getMessage(), 0, 0, color, false);
            g.pose().popPose();
        } else {
            // Without fitting, the label is cut to the width minus 10 px and then centred by its
            // clipped width.
            FormattedCharSequence label = RpgTheme.clipped(this.getMessage(), this.width - 10);
            g.drawString(font, label, this.getX() + (this.width - font.width(label)) / 2,
                    this.getY() + (this.height - font.lineHeight) / 2 + 1, color, false);
        }
        // The selected marker is a 16 px line, 1 px tall, centred just above the bottom edge, in
        // the edge colour.
        if (selected)
            g.fill(this.getX() + this.width / 2 - 8, this.getY() + this.height - 2,
                    this.getX() + this.width / 2 + 8, this.getY() + this.height - 1, edge);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.defaultButtonNarrationText(output);
    }
}
