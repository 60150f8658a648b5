// Stand-in for Mojang's PoseStack (stubs/): a stack of 2D translate + scale transforms (z is ignored).
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** Each entry is {translateX, translateY, scaleX, scaleY}. */
    private final Deque<double[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new double[] {0, 0, 1, 1});
    }

    public void pushPose() { stack.push(stack.peek().clone()); }

    public void popPose() {
        if (stack.size() > 1)
            stack.pop();
    }

    public void translate(float x, float y, float z) { translate((double) x, y, z); }

    public void translate(double x, double y, double z) {
        double[] t = stack.peek();
        t[0] += t[2] * x;
        t[1] += t[3] * y;
    }

    public void scale(float x, float y, float z) {
        double[] t = stack.peek();
        t[2] *= x;
        t[3] *= y;
    }

    /** Not in Minecraft: the current transform from GUI to image coordinates, used by GuiGraphics. */
    public AffineTransform affine() {
        double[] t = stack.peek();
        return new AffineTransform(t[2], 0, 0, t[3], t[0], t[1]);
    }
}
