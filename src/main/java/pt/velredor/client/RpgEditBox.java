/*
 * Draws a single-line text field inside a themed frame instead of the vanilla border. The
 * inherited text rendering is shifted by (5, 6), and clicks are shifted back by the same amount so
 * the cursor lands under the pointer.
 */
package pt.velredor.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

final class RpgEditBox extends EditBox {
    RpgEditBox(Font font, int x, int y, int w, String label) {
        super(font, x, y, w, 20, Component.literal(label));
        this.setBordered(false);
        this.setTextColor(RpgTheme.LIGHT);
        this.setTextShadow(false);
    }

    /**
     * Reserves 5 px of padding on each side, matching the 5 px horizontal offset used in
     * `renderWidget`.
     */
    public int getInnerWidth() {
        return this.width - 10;
    }

    @Override
    public void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        RpgTheme.frame(g, this.getX(), this.getY(), this.width, this.height, 0xB00B1526,
                this.isFocused() ? RpgTheme.GOLD : 0xFF64616A);
        g.pose().pushPose();
        g.pose().translate(5, 6, 0);
        super.renderWidget(g, mouseX, mouseY, partialTick);
        g.pose().popPose();
    }

    @Override
    public void onClick(double x, double y) {
        // The offset must match the translation in `renderWidget`; otherwise clicks would place
        // the cursor beside the shown text.
        super.onClick(x - 5, y - 6);
    }
}
