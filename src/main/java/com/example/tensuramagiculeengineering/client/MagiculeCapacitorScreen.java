/*
 * Shows a capacitor port's menu: a readout box of stored magicule, capacity, cell count and box
 * size, a vertical fill bar with an exact-value tooltip, the player's inventory slots, and a mode
 * button. All numbers are read from the menu on every frame. A mode click goes to the server as a
 * menu button id and changes nothing here, so the button label changes only when the synced mode
 * does.
 */
package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.menu.MagiculeCapacitorMenu;

import java.util.List;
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
 * The Magicule Capacitor GUI: a readout of the shared store, its capacity, the cells and the size
 * of the box; a vertical bar of the store; and a button showing this port's mode that cycles it.
 */
public class MagiculeCapacitorScreen extends AbstractContainerScreen<MagiculeCapacitorMenu> {
    /**
     * Offsets are relative to the panel's top-left corner; the readout box spans x 8 to 112 and y
     * 15 to 69.
     */
    private static final int SCREEN_X = 8;
    private static final int SCREEN_Y = 15;
    private static final int SCREEN_W = 104;
    private static final int SCREEN_H = 54;
    private static final int MODE_X = 116;
    /**
     * Shares the readout box's top so the button lines up with it.
     */
    private static final int MODE_Y = SCREEN_Y;
    private static final int MODE_W = 40;
    private static final int MODE_H = 16;
    /**
     * The bar ends at x 168, and its one-pixel frame at 169, inside the 176-wide panel.
     */
    private static final int BAR_X = 162;
    private static final int BAR_Y = 15;
    private static final int BAR_W = 6;
    private static final int BAR_H = 54;

    public MagiculeCapacitorScreen(MagiculeCapacitorMenu menu, Inventory inventory, Component title) {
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
        // 166 minus 94 puts the label at y 72, above the first inventory row at 84.
        this.inventoryLabelY = this.imageHeight - 94;
        this.addRenderableWidget(new ModeButton(this.leftPos + MODE_X, this.topPos + MODE_Y,
                () -> press(MagiculeCapacitorMenu.BUTTON_MODE), () -> this.menu.getMode().label()));
    }

    /** Sends the button press to the open menu. */
    private void press(int buttonId) {
        // Without a client game mode there is nothing to send the press through, so it is dropped.
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, buttonId);
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;
        GuiStyle.panel(g, left, top, this.imageWidth, this.imageHeight);
        // A dark fill with a near-black fill one pixel inside it, leaving a one-pixel border.
        g.fill(left + SCREEN_X, top + SCREEN_Y, left + SCREEN_X + SCREEN_W, top + SCREEN_Y + SCREEN_H, 0xFF2A2A2A);
        g.fill(left + SCREEN_X + 1, top + SCREEN_Y + 1, left + SCREEN_X + SCREEN_W - 1,
                top + SCREEN_Y + SCREEN_H - 1, 0xFF141414);

        int text = 0xFF9BE8FF;
        int x = left + SCREEN_X + 5;
        int line = top + SCREEN_Y + 5;
        // Lines start 5 pixels into the box and step by the font height plus 2, so with the usual
        // 9-pixel font they sit 11 apart.
        line = drawLine(g, x, line, "capacitor.stored", text, compact(this.menu.getMagicule()));
        line = drawLine(g, x, line, "capacitor.capacity", text, compact(this.menu.getCapacity()));
        line = drawLine(g, x, line, "capacitor.cells", text, this.menu.getCells());
        drawLine(g, x, line, "capacitor.size", text, this.menu.getWidth(), this.menu.getHeight(), this.menu.getDepth());

        // The long store becomes a float before the division. A zero capacity gives NaN or
        // infinity, which the bar draws empty or full. 2,500 of 10,000 gives 0.25, which fills 14
        // of the 54 pixels.
        GuiStyle.verticalBar(g, left + BAR_X, top + BAR_Y, BAR_W, BAR_H,
                (float) this.menu.getMagicule() / this.menu.getCapacity(), 0xFF31C6F0, 0xFF9BE8FF);

        // Rows at 84, 102 and 120, then the hotbar four pixels lower at 142, all on an 18-pixel
        // pitch.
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
    private int drawLine(GuiGraphics g, int x, int y, String key, int colour, Object... values) {
        g.drawString(this.font, Component.translatable("gui.tensura_magicule_engineering." + key, values),
                x, y, colour, false);
        return y + this.font.lineHeight + 2;
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0x404040, false);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // The bar's tooltip gives the exact, comma-grouped values the readout rounds.
        int px = this.leftPos + BAR_X;
        int py = this.topPos + BAR_Y;
        // Half-open bounds cover exactly the bar's pixels, and only one tooltip is drawn: the
        // bar's or the hovered slot's.
        if (mouseX >= px && mouseX < px + BAR_W && mouseY >= py && mouseY < py + BAR_H) {
            g.renderComponentTooltip(this.font, List.of(Component.translatable("gui.tensura_magicule_engineering.buffer",
                    format(this.menu.getMagicule()), format(this.menu.getCapacity()))), mouseX, mouseY);
        } else {
            this.renderTooltip(g, mouseX, mouseY);
        }
    }

    private static String format(long value) {
        // Locale.ROOT groups with commas whatever the player's language, so 1234567 becomes
        // 1,234,567.
        return String.format(Locale.ROOT, "%,d", value);
    }

    /** Exact below ten thousand; above that, one decimal with a k, M or G suffix. */
    private static String compact(long value) {
        // Below 10,000, including any negative value, the exact grouped form is kept; 12,345
        // becomes 12.3k and 2,500,000 becomes 2.5M.
        if (value < 10_000L) return format(value);
        if (value < 1_000_000L) return String.format(Locale.ROOT, "%.1fk", value / 1_000D);
        if (value < 1_000_000_000L) return String.format(Locale.ROOT, "%.1fM", value / 1_000_000D);
        return String.format(Locale.ROOT, "%.1fG", value / 1_000_000_000D);
    }

    /** Shows this port's mode; a click advances it. */
    private static final class ModeButton extends AbstractButton {
        private final Runnable press;
        private final Supplier<Component> label;

        ModeButton(int x, int y, Runnable press, Supplier<Component> label) {
            // The first label is taken here; renderWidget replaces it every frame.
            super(x, y, MODE_W, MODE_H, label.get());
            this.press = press;
            this.label = label;
        }

        @Override
        public void onPress() {
            this.press.run();
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            // The label is read on every frame, so it follows the mode synced through the menu.
            setMessage(this.label.get());
            GuiStyle.button(g, getX(), getY(), getWidth(), getHeight(), isHovered(), true);
            Font font = Minecraft.getInstance().font;
            // Centred across the width; with a 9-pixel text height the text sits 4 pixels below
            // the button's top.
            g.drawString(font, getMessage(), getX() + (getWidth() - font.width(getMessage())) / 2,
                    getY() + (getHeight() - 9) / 2 + 1, 0xFFFFFF, false);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            // Narration reads the current message, the one renderWidget last set.
            this.defaultButtonNarrationText(output);
        }
    }
}
