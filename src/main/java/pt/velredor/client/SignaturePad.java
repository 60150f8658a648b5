/*
 * Lets the player draw a signature on a bitmap whose layout, size and encoding come from
 * `SignatureDrawing`. The left button paints with a small brush and the right button erases with a
 * large one. Drag events join successive points with lines. Each press or clear saves a snapshot,
 * keeping at most 20 for undo. `value` encodes the bitmap only when something is drawn.
 */
package pt.velredor.client;

import java.util.ArrayDeque;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;

import pt.velredor.domain.SignatureDrawing;

final class SignaturePad extends AbstractWidget {
    /**
     * Replaced as a whole by `clear` and `undo`; strokes change it in place.
     */
    private byte[] ink;
    /**
     * Snapshots are stored oldest first and capped at 20 by `remember`.
     */
    private final ArrayDeque<byte[]> undo = new ArrayDeque<>();
    /**
     * `previousX` set to -1 means the stroke was broken by leaving the pad, so the next point
     * starts a new dot instead of a line.
     */
    private int previousX, previousY;
    /**
     * Holds -1 while no stroke is in progress; otherwise it holds the mouse button that started
     * the stroke.
     */
    private int draggingButton = -1;

    SignaturePad(int x, int y, int width, int height, String drawing) {
        super(x, y, width, height, UiText.c("gui.velredor.signature.narration"));
        this.ink = SignatureDrawing.decode(drawing);
    }

    String value() {
        // Returns an empty string for a blank pad, so callers can tell "no signature" apart from
        // an encoded one.
        return SignatureDrawing.hasInk(ink) ? SignatureDrawing.encode(ink) : "";
    }

    void clear() {
        // The snapshot is taken before wiping, so a clear can be undone.
        remember();
        ink = new byte[SignatureDrawing.BYTES];
    }

    void undo() {
        // Does nothing when there is no history. The undone state is not kept, so there is no
        // redo.
        if (!undo.isEmpty())
            ink = undo.removeLast();
    }

    boolean drawing() {
        return draggingButton >= 0;
    }

    private void remember() {
        // Drops the oldest snapshot once 20 are held. The clone keeps later strokes from changing
        // a stored snapshot.
        if (undo.size() >= 20)
            undo.removeFirst();
        undo.addLast(ink.clone());
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        RpgTheme.frame(g, this.getX(), this.getY(), this.width, this.height, 0xFFF0E4C8,
                this.isHovered ? RpgTheme.GOLD : 0xFFAA8D5A);
        g.fill(this.getX() + 7, this.getY() + this.height * 3 / 4, this.getX() + this.width - 7,
                this.getY() + this.height * 3 / 4 + 1, 0x449A7950);
        renderInk(g, ink, this.getX() + 4, this.getY() + 4, this.width - 8, this.height - 8, RpgTheme.INK);
        if (this.isHovered) {
            g.fill(mouseX - 2, mouseY, mouseX + 3, mouseY + 1, 0xB0392C20);
            g.fill(mouseX, mouseY - 2, mouseX + 1, mouseY + 3, 0xB0392C20);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (draw) and right button (erase) start a stroke.
        if (!this.active || !this.visible || !this.isMouseOver(mouseX, mouseY) || button != 0 && button != 1)
            return false;
        // One snapshot per press means undo reverts a whole stroke, not single segments.
        remember();
        draggingButton = button;
        previousX = localX(mouseX);
        previousY = localY(mouseY);
        brush(previousX, previousY, button == 0);
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy) {
        // Drags from a button other than the one that started the stroke are ignored.
        if (button != draggingButton || draggingButton < 0)
            return false;
        // Leaving the pad breaks the line, so coming back in does not draw a straight line across
        // the area outside.
        if (!this.isMouseOver(mouseX, mouseY)) {
            previousX = -1;
            return true;
        }
        int x = localX(mouseX), y = localY(mouseY);
        // Joining to the previous point keeps fast mouse movement from leaving gaps between
        // sampled positions.
        if (previousX >= 0)
            line(previousX, previousY, x, y, button == 0);
        else
            brush(x, y, button == 0);
        previousX = x;
        previousY = y;
        return true;
    }

    @Override
    public boolean mouseReleased(double x, double y, int button) {
        if (button == draggingButton) {
            // A final zero-delta drag at the release point draws the last segment before the
            // stroke ends.
            mouseDragged(x, y, button, 0, 0);
            draggingButton = -1;
            return true;
        }
        return false;
    }

    private int localX(double x) {
        // Maps the area inside the 4 px inset onto bitmap columns and clamps the result, so points
        // on the frame hit the outer column. A point halfway across the inner area maps to column
        // WIDTH/2.
        return Math.clamp((int) ((x - this.getX() - 4) * SignatureDrawing.WIDTH / (this.width - 8)), 0, SignatureDrawing.WIDTH - 1);
    }

    private int localY(double y) {
        return Math.clamp((int) ((y - this.getY() - 4) * SignatureDrawing.HEIGHT / (this.height - 8)), 0, SignatureDrawing.HEIGHT - 1);
    }

    private void brush(int x, int y, boolean draw) {
        // The draw radius of 1 stamps a 5-pixel plus shape. The erase radius of 5 clears a filled
        // disc of squared distance 25 or less.
        int radius = draw ? 1 : 5;
        for (int dy = -radius; dy <= radius; dy++)
            for (int dx = -radius; dx <= radius; dx++)
                if (dx * dx + dy * dy <= radius * radius)
                    SignatureDrawing.pixel(ink, x + dx, y + dy, draw);
    }

    /**
     * Bresenham line stepping that stamps the brush at every step, including both endpoints, and
     * stops exactly on (x1, y1).
     */
    private void line(int x0, int y0, int x1, int y1, boolean draw) {
        int dx = Math.abs(x1 - x0);
        int dy = -Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;
        int error = dx + dy;
        while (true) {
            brush(x0, y0, draw);
            if (x0 == x1 && y0 == y1)
                break;
            int e = error * 2;
            if (e >= dy) {
                error += dy;
                x0 += sx;
            }
            if (e <= dx) {
                error += dx;
                y0 += sy;
            }
        }
    }

    /**
     * Draws each row as runs of marked pixels, one fill per run instead of one per pixel. It is
     * static and takes the bitmap as a parameter, so it can draw any signature bitmap at any size.
     */
    static void renderInk(GuiGraphics g, byte[] ink, int x, int y, int w, int h, int color) {
        for (int row = 0; row < SignatureDrawing.HEIGHT; row++) {
            int start = -1;
            // The extra pass at `column == WIDTH` counts as unmarked, which closes a run that
            // reaches the last column.
            for (int column = 0; column <= SignatureDrawing.WIDTH; column++) {
                boolean marked = column < SignatureDrawing.WIDTH && SignatureDrawing.pixel(ink, column, row);
                if (marked && start < 0)
                    start = column;
                if (!marked && start >= 0) {
                    int x0 = x + start * w / SignatureDrawing.WIDTH;
                    // Run ends use ceiling division while starts use floor division, so scaled
                    // cells touch without gaps.
                    int x1 = x + (column * w + SignatureDrawing.WIDTH - 1) / SignatureDrawing.WIDTH;
                    int y0 = y + row * h / SignatureDrawing.HEIGHT;
                    int y1 = y + ((row + 1) * h + SignatureDrawing.HEIGHT - 1) / SignatureDrawing.HEIGHT;
                    g.fill(x0, y0, x1, y1, color);
                    start = -1;
                }
            }
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, this.getMessage());
    }
}
