/*
 * Provides the shared full-screen book frame that concrete book screens draw into. A subclass
 * calls measure() from its own setup so that left, top, bookWidth and bookHeight hold the book
 * rectangle. The page, footer and width helpers all derive positions from that rectangle.
 * renderBackground dims the world, stretches the book or scroll texture over the rectangle and
 * then hands off to the subclass through renderBook. The text, button and portrait helpers are
 * called from there.
 */
package pt.velredor.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;

/**
 * Shared visual shell for the full-screen RP books.
 */
abstract class BookScreen extends Screen {
    protected static final int INK = 0xFF3C3024;
    protected static final int MUTED = 0xFF847055;
    protected static final int GOLD = 0xFFE0BD79;

    protected int left;
    protected int top;
    protected int bookWidth;
    protected int bookHeight;
    /**
     * Chooses the scroll texture, a darker backdrop and the ritual style for buttons made through
     * button().
     */
    private final boolean ritual;

    protected BookScreen(String title) {
        this(title, false);
    }

    protected BookScreen(String title, boolean ritual) {
        super(Component.literal(title));
        this.ritual = ritual;
    }

    /**
     * Caps the book at 600 by 380 and keeps at least 7 pixels of margin on each side, then centres
     * it. On a 500 by 400 screen this gives bookWidth 486, left 7, bookHeight 380 and top 10.
     */
    protected void measure() {
        bookWidth = Math.min(600, width - 14);
        bookHeight = Math.min(380, height - 14);
        left = (width - bookWidth) / 2;
        top = (height - bookHeight) / 2;
    }

    protected int footerY() {
        return top + bookHeight - 42;
    }

    protected int innerWidth() {
        return bookWidth - 52;
    }

    /**
     * The two-page layout puts the left page at 9% of the book width (at least 24 pixels) and the
     * right page at 54%, each 37% wide. For a 600-wide book that is left+54, left+324 and 222.
     */
    protected int pageLeft() {
        return left + Math.max(24, bookWidth * 9 / 100);
    }

    protected int pageRight() {
        return left + bookWidth * 54 / 100;
    }

    protected int pageWidth() {
        return bookWidth * 37 / 100;
    }

    /**
     * This is final, so subclasses draw only through renderBook, on top of the dimmed backdrop and
     * the book art.
     */
    @Override
    public final void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        g.fill(0, 0, width, height, ritual ? 0xD3080C18 : 0xB00C1018);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // UV 0..1 on a 1 by 1 texture size stretches the whole texture over the book rectangle.
        g.blit(ritual ? RpgTheme.SCROLL : RpgTheme.BOOK, left, top, bookWidth, bookHeight, 0f, 0f, 1, 1, 1, 1);
        RenderSystem.disableBlend();
        renderBook(g, mouseX, mouseY, partialTick);
    }

    protected abstract void renderBook(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    protected void text(GuiGraphics g, String value, int x, int y, int maxWidth, int color) {
        g.drawString(font, font.plainSubstrByWidth(value, Math.max(0, maxWidth)), x, y, color, false);
    }

    protected void heading(GuiGraphics g, String value, int x, int y, int maxWidth, int color) {
        g.drawString(font, RpgTheme.clipped(RpgTheme.heading(value), maxWidth), x, y, color, false);
    }

    /**
     * Wraps the text to maxWidth and draws only the lines that fit in maxHeight, dropping the
     * rest. With a 9-pixel line height and maxHeight 40, at most 4 lines appear.
     */
    protected void paragraph(GuiGraphics g, String value, int x, int y, int maxWidth, int maxHeight,
            int color) {
        var lines = font.split(Component.literal(value), Math.max(1, maxWidth));
        for (int i = 0; i < Math.min(lines.size(), Math.max(0, maxHeight / font.lineHeight)); i++) {
            g.drawString(font, lines.get(i), x, y + i * font.lineHeight, color, false);
        }
    }

    protected RpgButton button(int x, int y, int w, String label, boolean primary, Runnable action) {
        return addRenderableWidget(new RpgButton(x, y, w, 18, label, ritual, primary, action));
    }

    protected void portrait(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY,
            boolean mysterious) {
        // The mysterious style adds a slowly turning ring and seven drifting diamonds behind the
        // player model.
        RpgTheme.frame(g, x, y, w, h, mysterious ? 0x9010192B : 0x18755831, mysterious ? 0xFF6C6558 : 0x778D734A);
        int cx = x + w / 2;
        double time = Util.getMillis() / 2400.0;
        if (mysterious) {
            RpgTheme.ring(
                g, cx, y + h / 2, Math.min(w / 2 - 8, h / 2 - 8), 0x667A849C, time * 0.04);
            for (int i = 0; i < 7; i++) {
                // The modulo applies to i * 31 alone, which spreads the seven diamonds across the
                // inner width. The Math.max(1, ...) keeps a tiny frame from dividing by zero.
                int px = x + 8 + i * 31 % Math.max(1, w - 16);
                int py = y + 5 + (int) ((i * 29 + time * 9) % Math.max(1, h - 21));
                RpgTheme.diamond(g, px, py, 1, 0x60DFC899);
            }
        }
        if (minecraft.player != null) {
            // The model scale follows the frame size but never drops below 14.
            int scale = Math.max(14, Math.min(w / 2 - 10, (h - 23) * 9 / 20));
            // The look target is pulled only 15% horizontally and 10% vertically toward the mouse,
            // so the model turns gently.
            InventoryScreen.renderEntityInInventoryFollowsMouse(
                g, x + 3, y + 3, x + w - 3, y + h - 16, scale, 0.05f,
                cx + (mouseX - cx) * 0.15f, y + h / 2f + (mouseY - y - h / 2f) * 0.10f,
                minecraft.player);
            // Shows the RP name once a profile exists, and otherwise the account name.
            RpgTheme.centered(g, Component.literal(
                ClientState.profile().created()
                    ? ClientState.profile().name() : minecraft.player.getGameProfile().getName()),
                cx, y + h - 13, mysterious ? RpgTheme.ASH : MUTED, w - 10);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
