package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.menu.MagiculeReactorMenu;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Magicule Reactor GUI: the fuel slot, a heat bar, a readout of the burn rate, heat, coils and
 * meltdown countdown (or, while the tower does not form, its problem), and the buffer as a
 * vertical bar.
 */
public class MagiculeReactorScreen extends AbstractContainerScreen<MagiculeReactorMenu> {

    private static final int HEAT_X = 44;
    private static final int BUFFER_X = 164;
    private static final int BAR_Y = 15;
    private static final int BAR_W = 6;
    private static final int BAR_H = 54;

    /** The readout between the two bars. */
    private static final int SCREEN_X = 56;
    private static final int SCREEN_Y = 15;
    private static final int SCREEN_W = 102;
    /**
     * The readout starts 6 px after the heat bar (44 + 6 + 6 = 56) and ends at 158, 6 px before
     * the buffer bar at 164.
     */
    private static final int SCREEN_H = 54;

    private static final int TEXT = 0xFF9BE8FF;
    private static final int ALERT = 0xFFFF5A4A;
    private static final int CAUTION = 0xFFFFC83C;

    public MagiculeReactorScreen(MagiculeReactorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = 5;
        this.titleLabelY = 5;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        GuiStyle.panel(g, x, y, this.imageWidth, this.imageHeight);

        // The fuel slot, drawn in the machine's colours.
        GuiStyle.slot(g, x + MagiculeReactorMenu.FUEL_X, y + MagiculeReactorMenu.FUEL_Y, 0xFF603031, 0xFF9C4043);

        // Player inventory: 3 rows of 9 at 18 px pitch starting at y 84, then the hotbar at y 142.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                GuiStyle.slot(g, x + 8 + c * 18, y + 84 + r * 18);
            }
        }
        for (int c = 0; c < 9; c++) {
            GuiStyle.slot(g, x + 8 + c * 18, y + 142);
        }

        // getHeat() is used both as this bar's fill fraction and, times 100, as the displayed
        // percentage.
        GuiStyle.verticalBar(g, x + HEAT_X, y + BAR_Y, BAR_W, BAR_H, this.menu.getHeat(), 0xFFE0702A, 0xFFFFB070);
        GuiStyle.verticalBar(g, x + BUFFER_X, y + BAR_Y, BAR_W, BAR_H,
                this.menu.getMagiculeFraction(), 0xFF31C6F0, 0xFF9BE8FF);

        // A one-pixel lighter frame is drawn first and the dark inner fill on top of it.
        g.fill(x + SCREEN_X, y + SCREEN_Y, x + SCREEN_X + SCREEN_W, y + SCREEN_Y + SCREEN_H, 0xFF2A2A2A);
        g.fill(x + SCREEN_X + 1, y + SCREEN_Y + 1, x + SCREEN_X + SCREEN_W - 1, y + SCREEN_Y + SCREEN_H - 1, 0xFF141414);
        // The text is inset 5 px inside the bezel on the left and top.
        drawReadout(g, x + SCREEN_X + 5, y + SCREEN_Y + 5);
    }

    /** The burn, heat, coils and countdown; or what keeps the tower from forming. */
    private void drawReadout(GuiGraphics g, int x, int line) {
        // While the tower does not form, only the two problem lines show. The return keeps rate,
        // heat and coils off the screen.
        if (!this.menu.isFormed()) {
            // Each drawLine call returns the y for the next line, so the lines stack in the order
            // they are written.
            line = drawLine(g, x, line, CAUTION,
                    Component.translatable("message.tensura_magicule_engineering.reactor.unformed"));
            drawLine(g, x, line, TEXT, Component.translatable(this.menu.getProblem().translationKey()));
            return;
        }
        line = drawLine(g, x, line, TEXT, Component.translatable("gui.tensura_magicule_engineering.reactor.rate",
                format(this.menu.getRate())));
        line = drawLine(g, x, line, TEXT, Component.translatable("gui.tensura_magicule_engineering.reactor.heat",
                percent()));
        line = drawLine(g, x, line, TEXT, Component.translatable("gui.tensura_magicule_engineering.reactor.coils",
                this.menu.getCoils()));
        long seconds = this.menu.getSecondsToMeltdown();
        // Zero still shows, meaning the countdown has reached its end; only negatives hide it.
        if (seconds >= 0) {
            drawLine(g, x, line, ALERT, Component.translatable("gui.tensura_magicule_engineering.reactor.meltdown", seconds));
        }
    }

    /** Draws one readout line and returns the y of the next. */
    private int drawLine(GuiGraphics g, int x, int y, int colour, Component text) {
        g.drawString(this.font, text, x, y, colour, false);
        // With a 9 px font, lines are 11 px apart. From y 20 the four lines land at 20, 31, 42 and
        // 53, and the last one ends at 62, inside the box that ends at 69.
        return y + this.font.lineHeight + 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        List<Component> tip = tooltipAt(mouseX, mouseY);
        // Custom tooltips win; otherwise the default slot tooltip is shown.
        if (tip != null) {
            g.renderComponentTooltip(this.font, tip, mouseX, mouseY);
        } else {
            this.renderTooltip(g, mouseX, mouseY);
        }
    }

    /** Tooltip for the two bars, or null to fall back to the slot tooltip. */
    private List<Component> tooltipAt(int mouseX, int mouseY) {
        // The heat bar's tooltip uses the same key and percentage as the readout line.
        if (over(mouseX, mouseY, HEAT_X, BAR_Y, BAR_W, BAR_H)) {
            return List.of(Component.translatable("gui.tensura_magicule_engineering.reactor.heat", percent()));
        }
        // The buffer bar's tooltip gives the exact, comma-grouped values.
        if (over(mouseX, mouseY, BUFFER_X, BAR_Y, BAR_W, BAR_H)) {
            return List.of(Component.translatable("gui.tensura_magicule_engineering.buffer",
                    format(this.menu.getMagicule()), format(this.menu.getCapacity())));
        }
        return null;
    }

    private boolean over(int mouseX, int mouseY, int x, int y, int w, int h) {
        int px = this.leftPos + x;
        int py = this.topPos + y;
        return mouseX >= px && mouseX < px + w && mouseY >= py && mouseY < py + h;
    }

    private long percent() {
        // For example, a heat of 0.734 rounds to 73.
        return Math.round(this.menu.getHeat() * 100.0);
    }

    private static String format(long value) {
        // Locale.ROOT keeps the comma grouping fixed regardless of the player's locale.
        return String.format(Locale.ROOT, "%,d", value);
    }
}
