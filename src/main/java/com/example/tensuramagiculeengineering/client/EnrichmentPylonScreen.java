/*
 * Draws the pylon's menu panel and turns clicks on its mode buttons into container button clicks
 * for the open menu. init stacks one ModeButton per PylonMode in a column; pressing one sends that
 * mode's ordinal as the button id through the game mode. Each button reads the menu's current mode
 * on every frame to decide whether it is drawn lit, so the highlight follows synced state rather
 * than the last click. renderBg draws the panel, a framed readout of field, holding and upkeep
 * values, the magicule bar, and frames for the player inventory slots.
 */
package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.block.PylonMode;
import com.example.tensuramagiculeengineering.menu.EnrichmentPylonMenu;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Enrichment Pylon menu, in the dark-panel style.
 *
 * <p>A readout box shows the field, holding and upkeep values synced through the menu; a vertical
 * bar shows the magicule buffer against its capacity. One button per {@link PylonMode} selects the
 * mode, and the selected one is drawn lit.
 */
public class EnrichmentPylonScreen extends AbstractContainerScreen<EnrichmentPylonMenu> {
    private static final int SCREEN_X = 8;
    private static final int SCREEN_Y = 15;
    private static final int SCREEN_W = 100;
    private static final int SCREEN_H = 54;
    private static final int BAR_X = 162;
    private static final int BAR_Y = 15;
    private static final int BAR_W = 6;
    private static final int BAR_H = 54;
    private static final int MODE_X = 112;
    private static final int MODE_Y = SCREEN_Y;
    private static final int MODE_W = 44;
    private static final int MODE_H = 12;
    private static final int MODE_GAP = 2;

    public EnrichmentPylonScreen(EnrichmentPylonMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = 5;
        this.titleLabelY = 5;
        this.inventoryLabelX = 8;
        // With the 166-pixel height this puts the inventory label at y 72, just above the slot
        // rows that start at 84.
        this.inventoryLabelY = this.imageHeight - 94;

        PylonMode[] modes = PylonMode.values();
        for (int i = 0; i < modes.length; i++) {
            PylonMode mode = modes[i];
            // Buttons step down by MODE_H + MODE_GAP = 14 pixels, so the third mode (i = 2) sits
            // at topPos + 15 + 28 = 43.
            int y = this.topPos + MODE_Y + i * (MODE_H + MODE_GAP);
            // The button id is the mode's ordinal.
            this.addRenderableWidget(new ModeButton(this.leftPos + MODE_X, y, mode,
                    () -> press(mode.ordinal()),
                    this.menu::getMode));
        }
    }

    /** Sends the button press to the open menu. */
    private void press(int buttonId) {
        // Without a client game mode there is no channel for the click, so the press is dropped.
        if (this.minecraft == null || this.minecraft.gameMode == null) {
            return;
        }
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, buttonId);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;
        GuiStyle.panel(g, left, top, this.imageWidth, this.imageHeight);
        // The outer fill is the 1-pixel frame; the inner fill covers everything but that border.
        g.fill(left + SCREEN_X, top + SCREEN_Y, left + SCREEN_X + SCREEN_W, top + SCREEN_Y + SCREEN_H, 0xFF2A2A2A);
        g.fill(left + SCREEN_X + 1, top + SCREEN_Y + 1, left + SCREEN_X + SCREEN_W - 1,
                top + SCREEN_Y + SCREEN_H - 1, 0xFF141414);

        int text = 0xFF9BE8FF;
        // Text starts 5 pixels inside the box, and each drawLine call returns the y for the
        // following line.
        int line = top + SCREEN_Y + 5;
        line = drawLine(g, left + SCREEN_X + 5, line, "pylon.gui.field",
                format(this.menu.getField()), text);
        line = drawLine(g, left + SCREEN_X + 5, line, "pylon.gui.holding",
                format(this.menu.getBoost()), text);
        drawLine(g, left + SCREEN_X + 5, line, "pylon.gui.upkeep",
                format(this.menu.getUpkeep()), text);

        // The fill fraction is the buffer amount over capacity, computed in float so it is not
        // truncated to 0 by integer division.
        GuiStyle.verticalBar(g, left + BAR_X, top + BAR_Y, BAR_W, BAR_H,
                (float) this.menu.getMagicule() / this.menu.getCapacity(),
                0xFF31C6F0, 0xFF9BE8FF);

        // Frames for the 27 main inventory slots at 18-pixel steps from (8, 84), then the hotbar
        // row at y 142.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                GuiStyle.slot(g, left + 8 + col * 18, top + 84 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            GuiStyle.slot(g, left + 8 + col * 18, top + 142);
        }
    }

    /** Draws one readout line and returns the y of the next. */
    private int drawLine(GuiGraphics g, int x, int y, String key, Object value, int colour) {
        g.drawString(this.font, Component.translatable("gui.tensura_magicule_engineering." + key, value),
                x, y, colour, false);
        // Each line advances by the font's line height plus 2 pixels of spacing.
        return y + this.font.lineHeight + 2;
    }

    /** Comma-grouped number. */
    private static String format(long amount) {
        return String.format(Locale.ROOT, "%,d", amount);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Called after super.render so item tooltips draw over the slots and widgets.
        this.renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Both labels are drawn in dark grey with no shadow.
        g.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0x404040, false);
    }

    /**
     * Selects one pylon mode. The button for the current mode is drawn lit, in a tint that
     * depends on whether the mode is on.
     */
    private static final class ModeButton extends AbstractButton {
        private final PylonMode mode;
        private final Runnable press;
        /**
         * Read on each render instead of storing the mode, so the lit state always matches the
         * menu's synced value.
         */
        private final Supplier<PylonMode> current;

        ModeButton(int x, int y, PylonMode mode, Runnable press, Supplier<PylonMode> current) {
            super(x, y, MODE_W, MODE_H, mode.label());
            this.mode = mode;
            this.press = press;
            this.current = current;
        }

        @Override
        public void onPress() {
            this.press.run();
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            // Enum constants are compared by identity, so exactly the button whose mode equals the
            // current one is lit.
            boolean active = this.current.get() == this.mode;
            GuiStyle.button(g, this.getX(), this.getY(), this.getWidth(), this.getHeight(), this.isHovered(), true);
            if (active) {
                // The lit overlay is a translucent blue when the mode reports isOn, and a
                // translucent amber otherwise.
                g.fill(this.getX() + 1, this.getY() + 1, this.getX() + this.getWidth() - 1,
                        this.getY() + this.getHeight() - 1, this.mode.isOn() ? 0x5531C6F0 : 0x55FFC83C);
            }
            Font font = Minecraft.getInstance().font;
            // The label is centred horizontally by its measured width, and vertically against a
            // 9-pixel text height, shifted down 1 pixel.
            g.drawString(font, this.mode.label(), this.getX() + (this.getWidth() - font.width(this.mode.label())) / 2,
                    this.getY() + (this.getHeight() - 9) / 2 + 1, active ? 0xFFFFFF : 0xE0E0E0, false);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            this.defaultButtonNarrationText(output);
        }
    }
}
