// Stand-in for Minecraft's GuiGraphics (stubs/): draws fills, text, textures and tooltips with java.awt into a BufferedImage.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new ConcurrentHashMap<>();
    private static final Map<Integer, java.awt.Font> FONTS = new ConcurrentHashMap<>();
    private final BufferedImage target;
    private final Graphics2D g2;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    /** Tooltips waiting to be drawn over everything else; null when tooltips draw at once. */
    private List<Runnable> deferred;

    /** One GUI pixel is one image pixel. */
    public GuiGraphics(BufferedImage target) {
        this.target = target;
        this.g2 = target.createGraphics();
        g2.setComposite(AlphaComposite.SrcOver);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public PoseStack pose() { return pose; }
    public int guiWidth() { return target.getWidth(); }
    public int guiHeight() { return target.getHeight(); }

    /** Applies the scissor (image space) and then the pose to the AWT context. */
    private Graphics2D prepare() {
        g2.setTransform(new AffineTransform());
        g2.setClip(scissors.peek());
        g2.setTransform(pose.affine());
        return g2;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        if (color >>> 24 == 0 || x1 == x2 || y1 == y2)
            return;
        prepare().setColor(new Color(color, true));
        g2.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Vertical gradient from colorFrom at y1 to colorTo at y2. */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        if (x1 == x2 || y1 == y2)
            return;
        prepare().setPaint(new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)));
        g2.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle area = pose.affine().createTransformedShape(new Rectangle(x1, y1, x2 - x1, y2 - y1)).getBounds();
        Rectangle outer = scissors.peek();
        scissors.push(outer == null ? area : area.intersection(outer));
    }

    /**
     * Popping an empty scissor stack does nothing here, while Minecraft throws an
     * IllegalStateException for scissor stack underflow.
     */
    public void disableScissor() { scissors.poll(); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return drawString(font, FormattedCharSequence.forward(text, Style.EMPTY), x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getVisualOrderText(), x, y, color, shadow);
    }

    /** Draws each glyph in its 6 x 9 cell; a style colour replaces the RGB of the given colour. Returns the end x. */
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        int base = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        int[] pen = {x};
        prepare();
        text.accept((index, style, codePoint) -> {
            int rgb = style.getColor() != null ? base & 0xFF000000 | style.getColor().getValue() & 0xFFFFFF : base;
            if (shadow)
                glyph(codePoint, style, pen[0] + 1, y + 1, rgb & 0xFF000000 | (rgb & 0xFCFCFC) >> 2);
            glyph(codePoint, style, pen[0], y, rgb);
            pen[0] += Font.charWidth(codePoint);
            return true;
        });
        return pen[0] + (shadow ? 1 : 0);
    }

    private void glyph(int codePoint, Style style, int x, int y, int color) {
        if (Character.isWhitespace(codePoint))
            return;
        ResourceLocation id = style.getFont();
        boolean serif = id != null && !id.getPath().equals("default");
        int awtStyle = (style.isBold() ? java.awt.Font.BOLD : 0) | (style.isItalic() ? java.awt.Font.ITALIC : 0);
        // Glyphs come from AWT's monospaced font, or serif for any font id whose path is not
        // default, and are squeezed into 6 px cells; Minecraft draws the glyphs of the font the
        // style names from its own font resources.
        java.awt.Font font = FONTS.computeIfAbsent(awtStyle * 2 + (serif ? 1 : 0), k -> new java.awt.Font(
                serif ? java.awt.Font.SERIF : java.awt.Font.MONOSPACED, awtStyle, serif ? 10 : 9));
        String text = new String(Character.toChars(codePoint));
        AffineTransform saved = g2.getTransform();
        g2.setFont(font);
        g2.setColor(new Color(color, true));
        double advance = g2.getFontMetrics().stringWidth(text);
        g2.translate(x, y + 7);
        // Wide glyphs are squeezed so every glyph stays inside its 6 px cell.
        if (advance > 5.5)
            g2.scale(5.5 / advance, 1);
        g2.drawString(text, 0, 0);
        g2.setTransform(saved);
    }

    /** Draws the u/v region of the texture (u/v in textureWidth x textureHeight units) stretched over the rectangle. */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth,
            int vHeight, int textureWidth, int textureHeight) {
        BufferedImage image = texture(texture);
        // A texture that cannot be loaded draws nothing here, where Minecraft draws its magenta
        // and black missing texture instead.
        if (image == null)
            return;
        double fx = image.getWidth() / (double) textureWidth, fy = image.getHeight() / (double) textureHeight;
        prepare().drawImage(image, x, y, x + width, y + height, (int) Math.round(u * fx), (int) Math.round(v * fy),
                (int) Math.round((u + uWidth) * fx), (int) Math.round((v + vHeight) * fy), null);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        // The whole sprite file is stretched over the rectangle; Minecraft reads the sprite from
        // its GUI atlas and applies the sprite's tile or nine-slice scaling.
        blit(ResourceLocation.fromNamespaceAndPath(sprite.getNamespace(), "textures/gui/sprites/" + sprite.getPath() + ".png"),
                x, y, width, height, 0, 0, 1, 1, 1, 1);
    }

    /** 16 x 16 item icon; a grey placeholder square when the item has no texture. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty())
            return;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        ResourceLocation texture = id == null ? null
                : ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/item/" + id.getPath() + ".png");
        if (texture != null && texture(texture) != null) {
            blit(texture, x, y, 16, 16, 0, 0, 1, 1, 1, 1);
        } else {
            fill(x, y, x + 16, y + 16, 0xFF555555);
            fill(x + 1, y + 1, x + 15, y + 15, 0xFF8B8B8B);
        }
    }

    private static BufferedImage texture(ResourceLocation id) {
        return TEXTURES.computeIfAbsent(id, key -> {
            String path = "assets/" + key.getNamespace() + "/" + key.getPath();
            try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
                return Optional.ofNullable(in == null ? null : ImageIO.read(in));
            } catch (IOException e) {
                return Optional.empty();
            }
        }).orElse(null);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderTooltip(font, List.of(text.getVisualOrderText()), mouseX, mouseY);
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<?> image, int mouseX, int mouseY) {
        // The image argument is ignored, so no tooltip image is drawn, unlike Minecraft, which
        // adds it below the text lines.
        renderTooltip(font, lines.stream().map(Component::getVisualOrderText).toList(), mouseX, mouseY);
    }

    public void renderTooltip(Font font, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
        if (lines.isEmpty())
            return;
        List<FormattedCharSequence> copy = List.copyOf(lines);
        if (deferred != null)
            deferred.add(() -> drawTooltip(font, copy, mouseX, mouseY));
        else
            drawTooltip(font, copy, mouseX, mouseY);
    }

    /**
     * Not in Minecraft (which draws tooltips at a higher depth): while on, tooltips are queued, and
     * turning it off draws the queue on top. Screen.render brackets its pass with this.
     */
    public void deferTooltips(boolean defer) {
        if (defer) {
            if (deferred == null)
                deferred = new ArrayList<>();
            return;
        }
        List<Runnable> pending = deferred;
        deferred = null;
        if (pending != null)
            pending.forEach(Runnable::run);
    }

    private void drawTooltip(Font font, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
        int w = lines.stream().mapToInt(font::width).max().orElse(0);
        int h = lines.size() * 10 - 1;
        int x = mouseX + 12, y = mouseY - 12;
        if (x + w + 4 > guiWidth())
            x = Math.max(4, mouseX - 16 - w);
        y = Math.max(4, Math.min(y, guiHeight() - h - 4));
        fillGradient(x - 3, y - 3, x + w + 3, y + h + 3, 0xFF5000FF, 0xFF28007F);
        fill(x - 2, y - 2, x + w + 2, y + h + 2, 0xF0100010);
        for (int i = 0; i < lines.size(); i++)
            drawString(font, lines.get(i), x, y + i * 10, 0xFFFFFFFF, true);
    }
}
