// Stand-in for Minecraft's MultiLineEditBox (stubs/): a word-wrapped, scrollable text area with a character limit.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class MultiLineEditBox extends AbstractWidget {
    private static final int PADDING = 4;
    private final Font font;
    private final Component placeholder;
    private String value = "";
    private int characterLimit = Integer.MAX_VALUE;
    private int cursor;
    private double scroll;

    public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    public void setCharacterLimit(int limit) { this.characterLimit = limit; }

    public void setValue(String text) {
        value = text.length() > characterLimit ? text.substring(0, characterLimit) : text;
        cursor = value.length();
        scrollToCursor();
    }

    public String getValue() { return value; }

    /** A wrapped line and the index in value where it starts. */
    private record Line(int start, String text) {}

    /**
     * Wraps with Font.split, then finds each line in the value: a line is followed by the '\n'
     * or wrapping space that split dropped, or directly by the next line.
     */
    private List<Line> lines() {
        List<Line> lines = new ArrayList<>();
        int position = 0;
        for (FormattedCharSequence sequence : font.split(Component.literal(value), width - PADDING * 2)) {
            StringBuilder text = new StringBuilder();
            sequence.accept((index, style, codePoint) -> {
                text.appendCodePoint(codePoint);
                return true;
            });
            lines.add(new Line(position, text.toString()));
            position += text.length();
            if (position < value.length() && (value.charAt(position) == '\n' || value.charAt(position) == ' '))
                position++;
        }
        return lines;
    }

    private static int lineOf(List<Line> lines, int position) {
        int index = 0;
        while (index + 1 < lines.size() && lines.get(index + 1).start() <= position)
            index++;
        return index;
    }

    protected int getInnerHeight() { return lines().size() * font.lineHeight + PADDING * 2; }
    protected boolean scrollbarVisible() { return getInnerHeight() > height; }
    protected int getMaxScrollAmount() { return Math.max(0, getInnerHeight() - height); }
    protected double scrollAmount() { return scroll; }
    private void setScroll(double amount) { scroll = Math.clamp(amount, 0, getMaxScrollAmount()); }

    private void scrollToCursor() {
        int top = lineOf(lines(), cursor) * font.lineHeight;
        if (top < scroll)
            setScroll(top);
        else if (top + font.lineHeight + PADDING * 2 > scroll + height)
            setScroll(top + font.lineHeight + PADDING * 2 - height);
        else
            setScroll(scroll);
    }

    private boolean editable() { return isFocused() && active && visible; }

    private void insert(String text) {
        int room = characterLimit - value.length();
        if (room <= 0)
            return;
        text = text.substring(0, Math.min(room, text.length()));
        value = value.substring(0, cursor) + text + value.substring(cursor);
        cursor += text.length();
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        if (!editable() || character < ' ' || character == 127 || character == '\u00a7')
            return false;
        insert(String.valueOf(character));
        scrollToCursor();
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!editable())
            return false;
        // Only Enter, Backspace, Delete, Left and Right are handled, and modifiers are ignored;
        // Minecraft's box also moves by line with Up and Down, handles Home and End, selection and
        // clipboard keys.
        switch (keyCode) {
            case InputConstants.KEY_RETURN -> insert("\n");
            case InputConstants.KEY_BACKSPACE -> {
                if (cursor > 0)
                    value = value.substring(0, cursor - 1) + value.substring(cursor--);
            }
            case InputConstants.KEY_DELETE -> {
                if (cursor < value.length())
                    value = value.substring(0, cursor) + value.substring(cursor + 1);
            }
            case InputConstants.KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case InputConstants.KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
            default -> {
                return false;
            }
        }
        scrollToCursor();
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        setFocused(true);
        List<Line> lines = lines();
        Line line = lines.get(Math.clamp((long) Math.floor((mouseY - getY() - PADDING + scroll) / font.lineHeight),
                0, lines.size() - 1));
        cursor = line.start() + font.plainSubstrByWidth(line.text(), (int) Math.floor(mouseX - getX() - PADDING)).length();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!isMouseOver(mouseX, mouseY))
            return false;
        setScroll(scroll - scrollY * font.lineHeight * 2);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics);
        int x = getX() + PADDING, y = getY() + PADDING;
        graphics.enableScissor(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1);
        graphics.pose().pushPose();
        graphics.pose().translate(0, -scroll, 0);
        if (value.isEmpty() && !isFocused()) {
            List<FormattedCharSequence> hint = font.split(placeholder, width - PADDING * 2);
            for (int i = 0; i < hint.size(); i++)
                graphics.drawString(font, hint.get(i), x, y + i * font.lineHeight, 0xCCE0E0E0, false);
        } else {
            List<Line> lines = lines();
            for (int i = 0; i < lines.size(); i++)
                graphics.drawString(font, lines.get(i).text(), x, y + i * font.lineHeight, 0xFFE0E0E0, true);
            // The cursor is drawn on every frame while focused, where Minecraft's blinks.
            if (isFocused()) {
                int index = lineOf(lines, cursor);
                Line line = lines.get(index);
                int cursorX = x + font.width(line.text().substring(0, Math.min(cursor - line.start(), line.text().length())));
                int cursorY = y + index * font.lineHeight;
                graphics.fill(cursorX, cursorY - 1, cursorX + 1, cursorY + font.lineHeight, 0xFFD0D0D0);
            }
        }
        graphics.pose().popPose();
        graphics.disableScissor();
        renderDecorations(graphics);
    }

    /** Default frame: light border when focused, grey otherwise, black inside. */
    protected void renderBackground(GuiGraphics graphics) {
        int x = getX(), y = getY();
        graphics.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
    }

    /** Default scrollbar: a thumb along the inner right edge, sized by the visible share. */
    protected void renderDecorations(GuiGraphics graphics) {
        // Only the scrollbar thumb is drawn; Minecraft also shows a count of used and allowed
        // characters under the box when a character limit is set.
        if (!scrollbarVisible())
            return;
        int thumb = Math.max(8, height * height / getInnerHeight());
        int offset = (int) ((height - thumb) * scroll / Math.max(1, getMaxScrollAmount()));
        graphics.fill(getX() + width - 3, getY() + offset, getX() + width - 1, getY() + offset + thumb, 0xFFC0C0C0);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }
}
