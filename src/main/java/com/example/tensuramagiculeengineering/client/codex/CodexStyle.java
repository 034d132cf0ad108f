package com.example.tensuramagiculeengineering.client.codex;

import net.minecraft.client.gui.GuiGraphics;

/**
 * The codex's look, drawn from plain fills: a leather cover with two parchment pages, and the
 * page-turn arrows.
 */
public final class CodexStyle {
    private static final int COVER = 0xFF5A3A1E;
    private static final int PAGE = 0xFFF3E7C9;
    private static final int SPINE = 0xFFB9A87F;
    private static final int ARROW = 0xFF3A2E1F;
    private static final int ARROW_HOVERED = 0xFF8A4A18;

    private CodexStyle() {}

    /** The open book: the cover, a page either side of the spine, and the spine's fold. */
    public static void book(GuiGraphics g, int left, int top, int width, int height) {
        g.fill(left, top, left + width, top + height, COVER);
        // The fold is the 2 px between spine - 1 and spine + 1. The pages stop at its edges, so
        // the three fills never overlap.
        int spine = left + width / 2;
        // The pages sit 4 px inside the cover, which leaves the cover showing as a frame.
        g.fill(left + 4, top + 4, spine - 1, top + height - 4, PAGE);
        g.fill(spine + 1, top + 4, left + width - 4, top + height - 4, PAGE);
        g.fill(spine - 1, top + 4, spine + 1, top + height - 4, SPINE);
    }

    /** A 16×10 arrow pointing right when {@code forward}, left otherwise; lighter while hovered. */
    public static void turnArrow(GuiGraphics g, int x, int y, boolean forward, boolean hovered) {
        int colour = hovered ? ARROW_HOVERED : ARROW;
        // The shaft: 10 px long and 2 px thick, across the middle of the box.
        g.fill(forward ? x + 1 : x + 5, y + 4, forward ? x + 11 : x + 15, y + 6, colour);
        // The head: five columns, each 2 px shorter than the last, ending in the tip at the
        // box's edge.
        for (int i = 0; i < 5; i++) {
            // Forward, the head fills x+11 to x+15, right after the shaft's end. Backward, it
            // fills x+4 down to x, right before the shaft's start. Column i spans y+i to y+10-i:
            // 10 px tall at i = 0, and the 2 px tip at i = 4.
            int column = forward ? x + 11 + i : x + 4 - i;
            g.fill(column, y + i, column + 1, y + 10 - i, colour);
        }
    }
}
