/*
 * Shared palette and drawing helpers for the journal screens: fixed ARGB colors, the font and
 * texture locations, text helpers, and shapes built entirely from rectangle fills on a
 * GuiGraphics. The class holds no state beyond static constants. centered draws through clipped,
 * and rule adds its centre ornament through diamond. Money and number values are formatted by
 * ModMessages and flattened to plain strings.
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

final class JournalTheme {
    static final int INK = 0xFF3C3024;
    static final int MUTED = 0xFF847055;
    static final int GOLD = 0xFFE0BD79;
    static final int LIGHT = 0xFFF0E5CF;
    static final int ASH = 0xFF9CA8B5;
    static final ResourceLocation JOURNAL_FONT =
            ResourceLocation.fromNamespaceAndPath("velredor", "journal");
    static final ResourceLocation BOOK =
            ResourceLocation.fromNamespaceAndPath("velredor",
                    "textures/gui/journal.png");
    static final ResourceLocation SCROLL =
            ResourceLocation.fromNamespaceAndPath("velredor",
                    "textures/gui/ritual.png");

    private JournalTheme() {}

    static Component heading(String text) {
        return Component.literal(text).withStyle(style -> style.withFont(JOURNAL_FONT));
    }

    /**
     * Math.max(1, width) keeps a zero or negative width from reaching substrByWidth, which keeps
     * the longest prefix that fits; getVisualOrder then turns that prefix into a sequence in
     * display order.
     */
    static FormattedCharSequence clipped(Component text, int width) {
        return Language.getInstance().getVisualOrder(Minecraft.getInstance().font
                .substrByWidth(text, Math.max(1, width)));
    }
    static String money(long cents) { return ModMessages.money(cents).getString(); }
    static String number(long value) { return ModMessages.number(value).getString(); }

    /**
     * The match is exact and case-sensitive, so any other spelling falls to the default brown, and
     * a null origin throws NullPointerException from the String switch.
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
     * The body is filled first and the border is drawn over it. Edges stop one pixel short of each
     * corner. The 5-pixel caps start at x+2 and x+w-7; with w=40 they span x+2..x+7 and
     * x+33..x+38.
     */
    static void frame(GuiGraphics g, int x, int y, int w, int h, int fill, int line) {
        g.fill(x, y, x + w, y + h, fill);
        g.fill(x + 1, y, x + w - 1, y + 1, line); g.fill(x + 1, y + h - 1, x + w - 1, y + h, line);
        g.fill(x, y + 1, x + 1, y + h - 1, line); g.fill(x + w - 1, y + 1, x + w, y + h - 1, line);
        for (int side = 0; side < 2; side++) {
            int capX = side == 0 ? x + 2 : x + w - 7;
            g.fill(capX, y + 2, capX + 5, y + 3, line);
            g.fill(capX, y + h - 3, capX + 5, y + h - 2, line);
        }
    }

    static void rule(GuiGraphics g, int x, int y, int width, int color) {
        // A radius-3 diamond sits at the midpoint, so width 100 centres it at x+50, reaching 3
        // pixels above and below.
        g.fill(x, y, x + width, y + 1, color); diamond(g, x + width / 2, y, 3, color);
    }

    /**
     * Row dy has half-width radius-|dy|, so radius 3 gives rows 1,3,5,7,5,3,1 pixels wide.
     */
    static void diamond(GuiGraphics g, int cx, int cy, int radius, int color) {
        for (int dy = -radius; dy <= radius; dy++) {
            int dx = radius - Math.abs(dy); g.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
        }
    }

    /**
     * This draws 96 single-pixel dots at evenly spaced angles from start, in radians, truncated
     * toward zero. Above a radius of about 15 the circumference exceeds 96 pixels, so the dots
     * stop touching.
     */
    static void ring(GuiGraphics g, int cx, int cy, int radius, int color, double start) {
        for (int i = 0; i < 96; i++) {
            double angle = start + Math.PI * 2D * i / 96D;
            int x = cx + (int) (Math.cos(angle) * radius);
            int y = cy + (int) (Math.sin(angle) * radius);
            g.fill(x, y, x + 1, y + 1, color);
        }
    }

    /**
     * The offset uses the clipped width, so text cut to fit still centres on center. It is drawn
     * without shadow.
     */
    static void centered(GuiGraphics g, Component text, int center, int y, int color, int width) {
        Font font = Minecraft.getInstance().font; FormattedCharSequence value = clipped(text, width);
        g.drawString(font, value, center - font.width(value) / 2, y, color, false);
    }
}
