package com.example.tensuramagiculeengineering.client;

import net.minecraft.client.gui.GuiGraphics;

/**
 * The shared look of the machine screens, drawn from flat fills so no GUI texture is needed: a
 * slate panel, sunken slots, framed bars, buttons, a progress arrow and a warning mark.
 */
public final class GuiStyle {

    private static final int PANEL_EDGE = 0xFF1E2024;
    private static final int PANEL_LIGHT = 0xFFA9AEB7;
    private static final int PANEL = 0xFF8B9099;
    private static final int SLOT = 0xFF2E3136;
    private static final int SLOT_EDGE = 0xFF5C616B;
    private static final int FRAME = 0xFF2A2A2A;
    private static final int TRACK = 0xFF141414;
    private static final int ARROW_DARK = 0xFF4A4E56;
    private static final int ARROW_LIT = 0xFF9BE8FF;
    private static final int WARNING = 0xFFFFC83C;
    private static final int WARNING_MARK = 0xFF3A2A00;
    private static final int BUTTON = 0xFF3A3E46;
    private static final int BUTTON_HOVER = 0xFF4E5460;
    private static final int BUTTON_OFF = 0xFF2A2C30;
    private static final int BUTTON_EDGE = 0xFF17181B;

    /** The arrow is 32 by 8: a 24 pixel shaft and an 8 pixel head. */
    private static final int ARROW_W = 32;
    private static final int SHAFT_W = 24;

    private GuiStyle() {
    }

    /** The screen's background: a dark outline, a light top-left bevel, then the body. */
    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        // Each fill covers the one before. The light fill is then covered by the body everywhere
        // except its top row and left column, which leaves the bevel.
        g.fill(x, y, x + w, y + h, PANEL_EDGE);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, PANEL_LIGHT);
        g.fill(x + 2, y + 2, x + w - 1, y + h - 1, PANEL);
    }

    /** A plain slot frame around the 16 by 16 item at x, y (the Slot's own position). */
    public static void slot(GuiGraphics g, int x, int y) {
        slot(g, x, y, SLOT, SLOT_EDGE);
    }

    /** A slot in its own colours: inner fills the item area, edge the one pixel around it. */
    public static void slot(GuiGraphics g, int x, int y, int inner, int edge) {
        // The edge fill is 18 by 18, one pixel around the item on each side. The inner fill then
        // covers all of it but that border.
        g.fill(x - 1, y - 1, x + 17, y + 17, edge);
        g.fill(x, y, x + 16, y + 16, inner);
    }

    /**
     * A framed bar filled from the bottom by fraction, with a highlight line on the fill's top.
     * The fraction is clamped to 0..1, and NaN (an empty gauge over a zero capacity) draws empty.
     */
    public static void verticalBar(GuiGraphics g, int x, int y, int w, int h, float fraction,
            int fill, int highlight) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, FRAME);
        g.fill(x, y, x + w, y + h, TRACK);
        // Rounded to whole pixels: on a 54 pixel bar, 0.5 fills 27 rows.
        int filled = Math.round(h * clamp(fraction));
        if (filled > 0) {
            g.fill(x, y + h - filled, x + w, y + h, fill);
            // The highlight is the top row of the fill.
            g.fill(x, y + h - filled, x + w, y + h - filled + 1, highlight);
        }
    }

    /** A 32 by 8 right-pointing arrow, lit from the left by progress (clamped like the bar). */
    public static void arrow(GuiGraphics g, int x, int y, float progress) {
        // A progress of 0.5 lights the first 16 columns, which is the first two thirds of the
        // shaft.
        int lit = Math.round(ARROW_W * clamp(progress));
        for (int col = 0; col < ARROW_W; col++) {
            // The shaft is the middle 4 rows; the head starts full height and narrows to a point.
            int inset = col < SHAFT_W ? 2 : (col - SHAFT_W) / 2;
            g.fill(x + col, y + inset, x + col + 1, y + 8 - inset, col < lit ? ARROW_LIT : ARROW_DARK);
        }
    }

    /** An 8 by 8 amber mark with an exclamation point. */
    public static void warning(GuiGraphics g, int x, int y) {
        g.fill(x, y, x + 8, y + 8, WARNING);
        // The bar covers rows 1 to 4 and the dot row 6, both in columns 3 and 4.
        g.fill(x + 3, y + 1, x + 5, y + 5, WARNING_MARK);
        g.fill(x + 3, y + 6, x + 5, y + 7, WARNING_MARK);
    }

    /** A flat button body; hovered draws lighter, disabled darker. */
    public static void button(GuiGraphics g, int x, int y, int w, int h, boolean hovered,
            boolean enabled) {
        g.fill(x, y, x + w, y + h, BUTTON_EDGE);
        // Disabled wins over hovered, so a disabled button never lights up under the mouse.
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, !enabled ? BUTTON_OFF : hovered ? BUTTON_HOVER : BUTTON);
    }

    private static float clamp(float fraction) {
        // Math.max and Math.min pass NaN through, so it is caught first; infinities clamp like any
        // other number.
        if (Float.isNaN(fraction)) {
            return 0F;
        }
        return Math.max(0F, Math.min(1F, fraction));
    }
}
