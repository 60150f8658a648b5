// Stand-in for Minecraft's client Font (stubs/): fixed metrics, every character is 6 px wide except space (4 px); lines are 9 px.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public Font() {}

    /**
     * Every glyph but space measures 6 px and the style is never consulted, whereas Minecraft's
     * Font takes each glyph's advance from its font providers, so widths vary per character there
     * and bold adds 1 px.
     */
    static int charWidth(int codePoint) { return codePoint == ' ' ? 4 : 6; }

    public int width(String text) { return text.codePoints().map(Font::charWidth).sum(); }

    public int width(FormattedText text) {
        int[] width = {0};
        text.visit((style, part) -> {
            width[0] += width(part);
            return Optional.empty();
        }, Style.EMPTY);
        return width[0];
    }

    public int width(FormattedCharSequence text) {
        int[] width = {0};
        text.accept((index, style, codePoint) -> {
            width[0] += charWidth(codePoint);
            return true;
        });
        return width[0];
    }

    /** Longest prefix of the text that fits in maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int width = 0, end = 0;
        while (end < text.length()) {
            int codePoint = text.codePointAt(end);
            width += charWidth(codePoint);
            if (width > maxWidth)
                break;
            end += Character.charCount(codePoint);
        }
        return text.substring(0, end);
    }

    /** Styled prefix of the text that fits in maxWidth. */
    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        List<FormattedText> parts = new ArrayList<>();
        int[] used = {0};
        text.visit((style, part) -> {
            String fit = plainSubstrByWidth(part, maxWidth - used[0]);
            if (!fit.isEmpty())
                parts.add(FormattedText.of(fit, style));
            used[0] += width(fit);
            return fit.length() < part.length() ? Optional.of(Boolean.TRUE) : Optional.empty();
        }, Style.EMPTY);
        return FormattedText.composite(parts);
    }

    /**
     * Word wrap keeping styles. '\n' always breaks; a line breaks at its last space (which is
     * dropped), or inside a word that alone is wider than maxWidth. A space that overflows is
     * dropped too. There is always at least one line.
     */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<Glyph> glyphs = new ArrayList<>();
        text.visit((style, part) -> {
            part.codePoints().forEach(codePoint -> glyphs.add(new Glyph(style, codePoint)));
            return Optional.empty();
        }, Style.EMPTY);
        List<FormattedCharSequence> lines = new ArrayList<>();
        List<Glyph> line = new ArrayList<>();
        int lineWidth = 0, space = -1;
        for (Glyph glyph : glyphs) {
            int w = charWidth(glyph.codePoint());
            boolean newline = glyph.codePoint() == '\n';
            if (newline || lineWidth + w > maxWidth && !line.isEmpty()) {
                if (newline || glyph.codePoint() == ' ') {
                    lines.add(sequence(line));
                    line = new ArrayList<>();
                    lineWidth = 0;
                    space = -1;
                    continue;
                }
                List<Glyph> rest = space < 0 ? new ArrayList<>() : new ArrayList<>(line.subList(space + 1, line.size()));
                lines.add(sequence(space < 0 ? line : line.subList(0, space)));
                line = rest;
                lineWidth = rest.stream().mapToInt(g -> charWidth(g.codePoint())).sum();
                space = -1;
                if (lineWidth + w > maxWidth && !line.isEmpty()) {
                    lines.add(sequence(line));
                    line = new ArrayList<>();
                    lineWidth = 0;
                }
            }
            if (glyph.codePoint() == ' ')
                space = line.size();
            line.add(glyph);
            lineWidth += w;
        }
        lines.add(sequence(line));
        return lines;
    }

    private static FormattedCharSequence sequence(List<Glyph> glyphs) {
        List<FormattedCharSequence> parts = new ArrayList<>();
        StringBuilder run = new StringBuilder();
        Style style = null;
        for (Glyph glyph : glyphs) {
            if (style != null && !glyph.style().equals(style)) {
                parts.add(FormattedCharSequence.forward(run.toString(), style));
                run.setLength(0);
            }
            style = glyph.style();
            run.appendCodePoint(glyph.codePoint());
        }
        if (style != null)
            parts.add(FormattedCharSequence.forward(run.toString(), style));
        return parts.isEmpty() ? FormattedCharSequence.EMPTY
                : parts.size() == 1 ? parts.get(0) : FormattedCharSequence.composite(parts);
    }

    private record Glyph(Style style, int codePoint) {}
}
