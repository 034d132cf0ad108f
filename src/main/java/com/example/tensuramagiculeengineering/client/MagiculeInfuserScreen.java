package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.menu.MagiculeInfuserMenu;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Magicule Infuser GUI: the input and output slots with a progress arrow between them, the
 * magicule buffer as a vertical bar with a compact readout, a fill button and a warning icon while
 * the buffer is too low for the current infusion.
 */
public class MagiculeInfuserScreen extends AbstractContainerScreen<MagiculeInfuserMenu> {

    /** The magicule buffer bar. */
    private static final int BUFFER_X = 164;
    private static final int BUFFER_Y = 15;
    private static final int BAR_W = 6;
    private static final int BAR_H = 54;

    /** The numeric readout beside the bar. */
    private static final int SCREEN_X = 110;
    private static final int SCREEN_Y = 15;
    private static final int SCREEN_W = 54;
    /**
     * 110 + 54 = 164, so the readout ends where the buffer bar begins.
     */
    private static final int SCREEN_H = 18;

    /** The fill button. */
    private static final int FILL_X = 16;
    /**
     * These coordinates are relative to the panel. The leftPos and topPos offsets are added in
     * init().
     */
    private static final int FILL_Y = 35;

    /** The progress arrow, between the two slots. */
    private static final int ARROW_X = 74;
    private static final int ARROW_Y = 47;

    private static final int WARN_X = 86;
    private static final int WARN_Y = 34;
    private static final int WARN_SIZE = 8;

    public MagiculeInfuserScreen(MagiculeInfuserMenu menu, Inventory playerInventory, Component title) {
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
        // 166 - 94 = 72, which puts the label 12 px above the first inventory row at y 84.
        this.inventoryLabelY = this.imageHeight - 94;

        // The button must be added after super.init(), which sets the leftPos and topPos used for
        // its position. init() runs again on a resize, which rebuilds the button at its new place.
        this.addRenderableWidget(new MagiculeFillButton(this.leftPos + FILL_X, this.topPos + FILL_Y,
                Component.translatable("gui.tensura_magicule_engineering.fill"), this::sendButton,
                MagiculeInfuserMenu.BUTTON_CHARGE, MagiculeInfuserMenu.BUTTON_FILL));
    }

    /** Sends the button press to the menu through the container's button handler. */
    private void sendButton(int buttonId) {
        // Without a client or game mode the press is dropped and nothing is sent.
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            // The id goes to the server side of this container. The menu decides what
            // BUTTON_CHARGE and BUTTON_FILL do.
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, buttonId);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        GuiStyle.panel(graphics, x, y, this.imageWidth, this.imageHeight);

        // The input in the machine's colours; the output as a plain slot, since nothing goes in.
        GuiStyle.slot(graphics, x + MagiculeInfuserMenu.INPUT_X, y + MagiculeInfuserMenu.INPUT_Y, 0xFF603031, 0xFF9C4043);
        GuiStyle.slot(graphics, x + MagiculeInfuserMenu.OUTPUT_X, y + MagiculeInfuserMenu.OUTPUT_Y);

        // Player inventory: 3 rows of 9 at 18 px pitch starting at y 84, then the hotbar at y 142.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                GuiStyle.slot(graphics, x + 8 + c * 18, y + 84 + r * 18);
            }
        }
        for (int c = 0; c < 9; c++) {
            GuiStyle.slot(graphics, x + 8 + c * 18, y + 142);
        }

        GuiStyle.arrow(graphics, x + ARROW_X, y + ARROW_Y, this.menu.getProgressFraction());

        GuiStyle.verticalBar(graphics, x + BUFFER_X, y + BUFFER_Y, BAR_W, BAR_H,
                this.menu.getMagiculeFraction(), 0xFF31C6F0, 0xFF9BE8FF);

        drawReadout(graphics, x + SCREEN_X, y + SCREEN_Y);

        if (this.menu.isShort()) {
            GuiStyle.warning(graphics, x + WARN_X, y + WARN_Y);
        }
    }

    /** Draws the buffer's current and maximum magicule, in compact units, inside a small bezel. */
    private void drawReadout(GuiGraphics graphics, int x, int y) {
        graphics.fill(x, y, x + SCREEN_W, y + SCREEN_H, 0xFF2A2A2A);
        graphics.fill(x + 1, y + 1, x + SCREEN_W - 1, y + SCREEN_H - 1, 0xFF141414);

        String label = Component.translatable("gui.tensura_magicule_engineering.magicule").getString();
        String value = compact(this.menu.getMagicule()) + " / " + compact(this.menu.getMagiculeMax());

        // SCREEN_W / 2F is 27, the centre of the bezel.
        float cx = x + SCREEN_W / 2F;
        drawSmallCentered(graphics, label, cx, y + 4F, 0xFF7A7A7A);
        drawSmallCentered(graphics, value, cx, y + 11F, 0xFF9BE8FF);
    }

    /** Draws text at half scale, centred on the given x. */
    private void drawSmallCentered(GuiGraphics graphics, String text, float cx, float y, int colour) {
        graphics.pose().pushPose();
        // Width is measured at full scale; dividing by 4 halves it for the 0.5 scale and halves
        // again to centre.
        graphics.pose().translate(cx - this.font.width(text) / 4F, y, 0F);
        // Translate before scale keeps the centring offset in full-size pixels. A 40 px string
        // starts 10 px left of cx.
        graphics.pose().scale(0.5F, 0.5F, 1F);
        graphics.drawString(this.font, text, 0, 0, colour, false);
        // Popping the pose restores full scale for everything drawn after this.
        graphics.pose().popPose();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The screen and its widgets are drawn first, so the tooltip that follows covers them.
        super.render(graphics, mouseX, mouseY, partialTick);
        List<Component> tip = tooltipAt(mouseX, mouseY);
        // Custom tooltips win; otherwise the default slot tooltip is shown.
        if (tip != null) {
            graphics.renderComponentTooltip(this.font, tip, mouseX, mouseY);
        } else {
            this.renderTooltip(graphics, mouseX, mouseY);
        }
    }

    /** Tooltip for the warning icon, the buffer and the arrow, or null to fall back to the slot tooltip. */
    private List<Component> tooltipAt(int mouseX, int mouseY) {
        // The first matching region wins, so the checks run from the most specific region
        // outwards.
        if (this.menu.isShort() && over(mouseX, mouseY, WARN_X, WARN_Y, WARN_SIZE, WARN_SIZE)) {
            return List.of(Component.translatable("gui.tensura_magicule_engineering.status.not_enough_magicule"));
        }
        // The bar and the readout share one tooltip with the exact, comma-grouped values.
        if (over(mouseX, mouseY, BUFFER_X, BUFFER_Y, BAR_W, BAR_H)
                || over(mouseX, mouseY, SCREEN_X, SCREEN_Y, SCREEN_W, SCREEN_H)) {
            return List.of(Component.translatable(
                    "gui.tensura_magicule_engineering.buffer",
                    format(this.menu.getMagicule()), format(this.menu.getMagiculeMax())));
        }
        // The arrow names the current infusion's cost, once there is one.
        if (this.menu.getCost() > 0 && over(mouseX, mouseY, ARROW_X, ARROW_Y, 32, 8)) {
            return List.of(Component.translatable(
                    "gui.tensura_magicule_engineering.infuser.cost",
                    format(this.menu.getCost())));
        }
        return null;
    }

    private boolean over(int mouseX, int mouseY, int x, int y, int w, int h) {
        int px = this.leftPos + x;
        int py = this.topPos + y;
        // The right and bottom edges are excluded: a 6 px bar at 164 covers 164 to 169.
        return mouseX >= px && mouseX < px + w && mouseY >= py && mouseY < py + h;
    }

    private static String format(long value) {
        // Locale.ROOT keeps the comma grouping fixed regardless of the player's locale.
        return String.format(Locale.ROOT, "%,d", value);
    }

    /** Exact below ten thousand; above that, one decimal with a k, M or G suffix. */
    private static String compact(long value) {
        // Examples: 9,999 prints exactly; 12,345 prints "12.3k"; 2,500,000 prints "2.5M".
        // Negatives take this branch and print exactly.
        if (value < 10_000L) {
            return format(value);
        }
        if (value < 1_000_000L) {
            return String.format(Locale.ROOT, "%.1fk", value / 1_000D);
        }
        if (value < 1_000_000_000L) {
            return String.format(Locale.ROOT, "%.1fM", value / 1_000_000D);
        }
        return String.format(Locale.ROOT, "%.1fG", value / 1_000_000_000D);
    }
}
