// Stand-in for Minecraft's InventoryScreen (stubs/): only the entity preview, drawn as a flat figure instead of a 3D model.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    private InventoryScreen() {}

    /** A figure about 1.8 × scale px tall, centred in the box (clipped to it); the head leans toward the mouse. */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics g, int x1, int y1, int x2, int y2, int scale,
            float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        int unit = Math.min(scale * 9 / 5, y2 - y1 - 4) / 8;
        if (unit < 1)
            return;
        int cx = (x1 + x2) / 2;
        int top = (y1 + y2) / 2 - unit * 4;
        int lean = Math.round(Math.clamp((mouseX - cx) / 40f, -1f, 1f) * unit / 2f);
        g.enableScissor(x1, y1, x2, y2);
        g.fill(cx - unit + lean, top, cx + unit + lean, top + unit * 2, 0xFFC8966E);
        g.fill(cx - unit + lean, top, cx + unit + lean, top + unit / 2, 0xFF3B2A1A);
        g.fill(cx - unit, top + unit * 2, cx + unit, top + unit * 5, 0xFF2F8C8A);
        g.fill(cx - unit * 2, top + unit * 2, cx - unit, top + unit * 5, 0xFF267370);
        g.fill(cx + unit, top + unit * 2, cx + unit * 2, top + unit * 5, 0xFF267370);
        g.fill(cx - unit, top + unit * 5, cx + unit, top + unit * 8, 0xFF3B3F8F);
        g.fill(cx - 1, top + unit * 5 + 1, cx, top + unit * 8, 0xFF2C2F6B);
        g.fill(cx - unit, top + unit * 8 - unit / 2, cx + unit, top + unit * 8, 0xFF555555);
        g.disableScissor();
    }
}
