/*
 * Holds the client interface's shared colour palette, font and texture locations, and small
 * drawing helpers. The widgets and screens call `frame`, `clipped` and `centered` so they all
 * share one framed, gold-accented look. Money and number formatting go through `ModMessages`.
 */
package pt.velredor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import pt.velredor.i18n.ModMessages;

final class RpgTheme {
    static final int INK = 0xFF3C3024;
    static final int MUTED = 0xFF847055;
    static final int GOLD = 0xFFE0BD79;
    static final int LIGHT = 0xFFF0E5CF;
    static final int ASH = 0xFF9CA8B5;
    static final ResourceLocation JOURNAL_FONT = ResourceLocation.fromNamespaceAndPath("velredor", "journal");
    static final ResourceLocation BOOK = ResourceLocation.fromNamespaceAndPath("velredor",
            "textures/gui/journal.png");
    static final ResourceLocation SCROLL = ResourceLocation.fromNamespaceAndPath("velredor",
            "textures/gui/ritual.png");

    private RpgTheme() {
    }

    /**
     * Applies the journal font from the `velredor` namespace to literal text.
     */
    static Component heading(String value) {
        return Component.literal(value).withStyle(style -> style.withFont(JOURNAL_FONT));
    }

    /**
     * Cuts the component to the given pixel width and converts it to visual order for drawing. A
     * width of zero or less becomes 1, so the call still returns a valid sequence.
     */
    static FormattedCharSequence clipped(Component value, int maxWidth) {
        return Language.getInstance().getVisualOrder(
                Minecraft.getInstance().font.substrByWidth(value, Math.max(1, maxWidth)));

    }

    static String money(long value) {
        return ModMessages.money(value).getString();
    }

    static String number(long value) {
        return ModMessages.number(value).getString();
    }

    /**
     * Matching is exact and case-sensitive; any other string gets the default brown.
     */
    static int originColor(String origin) {
        return switch (origin) {
            case "Desamparada" -> 0xFF92735C;
            case "Humilde" -> 0xFF65704E;
            case "Comum" -> 0xFF466F62;
            case "Confortável" -> 0xFF497B98;
            case "Abastada" -> 0xFF9A742A;
            case "Nobre" -> 0xFF8C5997;
            case "Herdeira" -> 0xFFBF8C34;
            default -> 0xFF8B795C;
        };
    }

    /**
     * Fills the box, then draws a 1 px border on each side that stops short of the corners, which
     * leaves notched corners. It also adds 5 px ticks inside the top and bottom edges near each
     * side.
     */
    static void frame(GuiGraphics g, int x, int y, int w, int h, int fill, int border) {
        g.fill(x, y, x + w, y + h, fill);
        g.fill(x + 1, y, x + w - 1, y + 1, border);
        g.fill(x + 1, y + h - 1, x + w - 1, y + h, border);
        g.fill(x, y + 1, x + 1, y + h - 1, border);
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, border);
        for (int side : new int[] { 0, 1 }) {
            // The left tick starts 2 px in from the left edge. The right tick starts at w-7, so
            // its 5 px also end 2 px in from the right edge.
            int cx = side == 0 ? x + 2 : x + w - 7;
            g.fill(cx, y + 2, cx + 5, y + 3, border);
            g.fill(cx, y + h - 3, cx + 5, y + h - 2, border);
        }
    }

    /**
     * Draws a horizontal line with a radius-3 diamond centred on its midpoint.
     */
    static void rule(GuiGraphics g, int x, int y, int w, int color) {
        g.fill(x, y, x + w, y + 1, color);
        diamond(g, x + w / 2, y, 3, color);
    }

    /**
     * Each row spans 2*dx+1 pixels. With radius 3, the row widths are 1, 3, 5, 7, 5, 3, 1.
     */
    static void diamond(GuiGraphics g, int cx, int cy, int radius, int color) {
        for (int dy = -radius; dy <= radius; dy++) {
            int dx = radius - Math.abs(dy);
            g.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
        }
    }

    /**
     * Plots 96 single pixels around the circle, starting at the given rotation in radians. The int
     * cast truncates each coordinate toward zero.
     */
    static void ring(GuiGraphics g, int cx, int cy, int radius, int color, double rotation) {
        for (int i = 0; i < 96; i++) {
            double angle = rotation + Math.PI * 2 * i / 96;
            int x = cx + (int) (Math.cos(angle) * radius);
            int y = cy + (int) (Math.sin(angle) * radius);
            g.fill(x, y, x + 1, y + 1, color);
        }
    }

    /**
     * Clips first, then centres on `cx` using the clipped width, so long text stays centred.
     */
    static void centered(GuiGraphics g, Component text, int cx, int y, int color, int maxWidth) {
        Font font = Minecraft.getInstance().font;
        FormattedCharSequence trimmed = clipped(text, maxWidth);
        g.drawString(font, trimmed, cx - font.width(trimmed) / 2, y, color, false);
    }
}
