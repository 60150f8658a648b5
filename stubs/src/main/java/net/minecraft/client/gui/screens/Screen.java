// Stand-in for Minecraft's Screen (stubs/): owns widgets, dispatches input to them and renders them.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Screen implements GuiEventListener, Renderable {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private boolean dragging, initialized;

    protected Screen(Component title) { this.title = title; }
    public Component getTitle() { return title; }

    /** Called when shown or resized: the first time runs init(), later times rebuild the widgets. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        if (initialized)
            clearWidgets();
        initialized = true;
        init();
    }

    public void resize(Minecraft minecraft, int width, int height) { init(minecraft, width, height); }
    protected void init() {}
    public void tick() {}
    public void removed() {}
    public void onClose() { minecraft.setScreen(null); }
    public boolean shouldCloseOnEsc() { return true; }
    public boolean isPauseScreen() { return true; }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void removeWidget(GuiEventListener widget) {
        children.remove(widget);
        if (widget instanceof Renderable renderable)
            renderables.remove(renderable);
        if (focused == widget)
            setFocused(null);
    }

    protected void clearWidgets() {
        children.clear();
        renderables.clear();
        setFocused(null);
    }

    public List<? extends GuiEventListener> children() { return Collections.unmodifiableList(children); }

    /** Unfocuses the previous listener and focuses the new one (null clears focus). */
    public void setFocused(GuiEventListener listener) {
        if (focused != null && focused != listener)
            focused.setFocused(false);
        focused = listener;
        if (listener != null)
            listener.setFocused(true);
    }

    public void setInitialFocus(GuiEventListener listener) { setFocused(listener); }
    public void setDragging(boolean dragging) { this.dragging = dragging; }

    /** Background, then every renderable in order, then tooltips (queued ones and the hovered widget's) on top. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.deferTooltips(true);
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : List.copyOf(renderables))
            renderable.render(graphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : renderables) {
            if (renderable instanceof AbstractWidget widget && widget.visible && widget.isHovered()
                    && widget.getTooltip() != null) {
                graphics.renderTooltip(font, font.split(widget.getTooltip().message(), 170), mouseX, mouseY);
                break;
            }
        }
        graphics.deferTooltips(false);
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    private GuiEventListener childAt(double mouseX, double mouseY) {
        for (GuiEventListener child : children)
            if (child.isMouseOver(mouseX, mouseY))
                return child;
        return null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Iterates a copy and skips focusing a child that is no longer listed, whereas Minecraft's
        // container handler walks children() directly and always focuses the child that took the
        // click.
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                // A click that rebuilt the screen leaves the old child out of children(): do not focus it.
                if (children.contains(child))
                    setFocused(child);
                if (button == 0)
                    setDragging(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && dragging) {
            setDragging(false);
            if (focused != null)
                return focused.mouseReleased(mouseX, mouseY, button);
        }
        GuiEventListener child = childAt(mouseX, mouseY);
        return child != null && child.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Any button reaches the focused child here while dragging, whereas Minecraft forwards
        // drags only for button 0.
        return focused != null && dragging && focused.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        GuiEventListener child = childAt(mouseX, mouseY);
        return child != null && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /** ESC closes, TAB cycles focus over active, visible widgets, other keys go to the focused child. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == InputConstants.KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        // TAB always steps forward through children in list order here and ignores Shift, whereas
        // in Minecraft Shift+TAB steps backward and the arrow keys also move focus, which this
        // stub does not handle.
        if (keyCode == InputConstants.KEY_TAB) {
            List<GuiEventListener> order = children.stream()
                    .filter(child -> child instanceof AbstractWidget widget && widget.active && widget.visible).toList();
            if (order.isEmpty())
                return false;
            setFocused(order.get((order.indexOf(focused) + 1) % order.size()));
            return true;
        }
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        return focused != null && focused.charTyped(character, modifiers);
    }
}
