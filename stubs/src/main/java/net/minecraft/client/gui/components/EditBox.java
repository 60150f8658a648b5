// Stand-in for Minecraft's EditBox (stubs/): a one-line text field with a cursor, max length, filter and hint.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    /** Index of the first visible character. */
    private int displayPos;
    private Component hint;
    private Predicate<String> filter = text -> true;
    private boolean bordered = true;
    private boolean textShadow = true;
    private int textColor = 0xFFE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            moveCursor(cursor);
        }
    }

    /** Ignored when the filter rejects the text; cut to the max length; the cursor goes to the end. */
    public void setValue(String text) {
        if (!filter.test(text))
            return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursor(value.length());
    }

    public String getValue() { return value; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public void setTextColor(int color) { this.textColor = color; }
    public void setTextShadow(boolean shadow) { this.textShadow = shadow; }
    public int getInnerWidth() { return bordered ? width - 8 : width; }

    /** Moves the cursor and scrolls so that it is visible and as much text as fits is shown. */
    private void moveCursor(int position) {
        cursor = Math.clamp(position, 0, value.length());
        displayPos = Math.min(displayPos, cursor);
        while (displayPos < cursor && font.width(value.substring(displayPos, cursor)) > getInnerWidth())
            displayPos++;
        while (displayPos > 0 && font.width(value.substring(displayPos - 1)) <= getInnerWidth())
            displayPos--;
    }

    private boolean editable() { return isFocused() && active && visible; }

    private void replace(int from, int to, String text) {
        String next = value.substring(0, from) + text + value.substring(to);
        if (next.length() <= maxLength && filter.test(next)) {
            value = next;
            moveCursor(from + text.length());
        }
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        if (!editable() || character < ' ' || character == 127 || character == '\u00a7')
            return false;
        replace(cursor, cursor, String.valueOf(character));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!editable())
            return false;
        // Modifiers are ignored: there is no selection, word jumps or clipboard keys, which
        // Minecraft's EditBox handles, and no responder hears of changes to the value.
        switch (keyCode) {
            case InputConstants.KEY_BACKSPACE -> {
                if (cursor > 0)
                    replace(cursor - 1, cursor, "");
            }
            case InputConstants.KEY_DELETE -> {
                if (cursor < value.length())
                    replace(cursor, cursor + 1, "");
            }
            case InputConstants.KEY_LEFT -> moveCursor(cursor - 1);
            case InputConstants.KEY_RIGHT -> moveCursor(cursor + 1);
            case InputConstants.KEY_HOME -> moveCursor(0);
            case InputConstants.KEY_END -> moveCursor(value.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    /** Places the cursor before the character under the pointer. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        setFocused(true);
        int offset = (int) Math.floor(mouseX) - getX() - (bordered ? 4 : 0);
        String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
        moveCursor(displayPos + font.plainSubstrByWidth(shown, offset).length());
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        if (bordered) {
            graphics.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        }
        int textX = x + (bordered ? 4 : 0), textY = y + (bordered ? (height - 8) / 2 : 0);
        int color = active ? textColor : 0xFF707070;
        if (value.isEmpty() && !isFocused() && hint != null)
            graphics.drawString(font, hint, textX, textY, 0xFF808080, textShadow);
        String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
        graphics.drawString(font, shown, textX, textY, color, textShadow);
        // The cursor is drawn on every frame while focused, where Minecraft's blinks.
        if (isFocused()) {
            int cursorX = textX + font.width(value.substring(displayPos, cursor));
            if (cursor == value.length())
                graphics.drawString(font, "_", cursorX, textY, color, textShadow);
            else
                graphics.fill(cursorX, textY - 1, cursorX + 1, textY + 10, 0xFFD0D0D0);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }
}
