/*
 * Draws a multi-line story text box with a themed frame and focus colour. It replaces the
 * inherited scrollbar with a thin gold one drawn just outside the box's right edge.
 */
package pt.velredor.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.MultiLineEditBox;

final class RpgStoryBox extends MultiLineEditBox {
    RpgStoryBox(Font font, int x, int y, int w, int h) {
        super(font, x, y, w, h, UiText.c("gui.velredor.story.prompt"),
                UiText.c("gui.velredor.story.narration"));
    }

    @Override
    protected void renderBackground(GuiGraphics g) {
        RpgTheme.frame(g, this.getX(), this.getY(), this.width, this.height, 0xA00B1423,
                this.isFocused() ? RpgTheme.GOLD : 0xFF60616B);
    }

    @Override
    protected void renderDecorations(GuiGraphics g) {
        if (this.scrollbarVisible()) {
            // The thumb length is the track length scaled by the visible share of the content,
            // with a minimum of 10 px. For example, a height of 100 with an inner height of 200
            // gives 94*100/200 = 47 px.
            int thumb = Math.max(10, (this.height - 6) * this.height / Math.max(1, this.getInnerHeight()));
            // The scroll fraction is mapped onto the unused part of the track. `Math.max` guards
            // against a zero maximum scroll.
            int offset = (int) ((this.height - 6 - thumb) * this.scrollAmount()
                    / Math.max(1, this.getMaxScrollAmount()));
            // The track and thumb sit 1 to 3 px to the right of the box, inset 3 px from the top
            // and bottom.
            g.fill(this.getX() + this.width + 1, this.getY() + 3, this.getX() + this.width + 3,
                    this.getY() + this.height - 3, 0x666A6275);
            g.fill(this.getX() + this.width + 1, this.getY() + 3 + offset,
                    this.getX() + this.width + 3, this.getY() + 3 + offset + thumb, RpgTheme.GOLD);
        }
    }
}
