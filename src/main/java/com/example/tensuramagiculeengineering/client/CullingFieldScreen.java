package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.block.CullingStatus;
import com.example.tensuramagiculeengineering.menu.CullingFieldMenu;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Culling Field menu, in the dark-panel container style.
 *
 * <p>Shows a 3x3 grid of input slots, the player inventory, a fill button, a vertical magicule
 * buffer bar and a small readout of the blocked count, reach and upkeep. A warning mark is drawn
 * below the readout when the machine's status is a warning.
 */
public class CullingFieldScreen extends AbstractContainerScreen<CullingFieldMenu> {
    private static final int BUFFER_X = 164;
    private static final int BUFFER_Y = 15;
    private static final int BAR_W = 6;
    private static final int BAR_H = 54;

    private static final int FILL_X = 8;
    private static final int FILL_Y = 35;

    private static final int SCREEN_X = 100;
    private static final int SCREEN_Y = 17;
    private static final int SCREEN_W = 60;
    private static final int SCREEN_H = 26;

    /** Where the warning mark is drawn, and so where its hover region is. */
    private static final int WARN_X = 100;
    private static final int WARN_Y = SCREEN_Y + SCREEN_H + 4;
    private static final int WARN_SIZE = 8;

    public CullingFieldScreen(CullingFieldMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The 176x166 panel matches the standard container layout, so the inventory slot rows at y
        // 84 and 142 line up with the menu's slots.
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = 5;
        this.titleLabelY = 5;
        this.inventoryLabelX = 8;
        // 166 - 94 = 72, which puts the inventory label just above the first inventory row at y
        // 84.
        this.inventoryLabelY = this.imageHeight - 94;

        // Placed relative to leftPos/topPos, so init must run after super.init() has centred the
        // panel.
        this.addRenderableWidget(new MagiculeFillButton(this.leftPos + FILL_X, this.topPos + FILL_Y,
                Component.translatable("gui.tensura_magicule_engineering.fill"), this::sendButton,
                CullingFieldMenu.BUTTON_CHARGE, CullingFieldMenu.BUTTON_FILL));
    }

    /** Sends the button press to the open menu. */
    private void sendButton(int button) {
        // Both can be null outside a live game session; the click is dropped rather than sent.
        if (this.minecraft == null || this.minecraft.gameMode == null) {
            return;
        }
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, button);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;
        GuiStyle.panel(g, left, top, this.imageWidth, this.imageHeight);

        // The machine's nine input slots, tinted.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Nine 18-pixel cells starting at the menu's cage corner; these positions have to
                // match the slot positions the menu defines.
                GuiStyle.slot(g, left + CullingFieldMenu.CAGE_X + col * 18, top + CullingFieldMenu.CAGE_Y + row * 18, 0xFF603031, 0xFF9C4043);
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                GuiStyle.slot(g, left + 8 + col * 18, top + 84 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            GuiStyle.slot(g, left + 8 + col * 18, top + 142);
        }

        // The bar height is scaled by the menu's fraction, so the menu decides what an empty or
        // zero-capacity buffer shows.
        GuiStyle.verticalBar(g, left + BUFFER_X, top + BUFFER_Y, BAR_W, BAR_H,
                this.menu.getMagiculeFraction(), 0xFF31C6F0, 0xFF9BE8FF);

        drawReadout(g, left + SCREEN_X, top + SCREEN_Y);
        // Only a warning status gets a mark.
        if (this.menu.getStatus().isWarning()) {
            GuiStyle.warning(g, left + WARN_X, top + WARN_Y);
        }
    }

    /** The framed readout box, {@link #SCREEN_W}x{@link #SCREEN_H}, with three half-scale lines:
     *  blocked count, reach and upkeep per second. */
    private void drawReadout(GuiGraphics g, int x, int y) {
        g.fill(x, y, x + SCREEN_W, y + SCREEN_H, 0xFF2A2A2A);
        g.fill(x + 1, y + 1, x + SCREEN_W - 1, y + SCREEN_H - 1, 0xFF141414);

        // Any status other than RUNNING, warning or not, greys the blocked count.
        boolean running = this.menu.getStatus() == CullingStatus.RUNNING;

        // The blocked count is highlighted while running; the other lines stay grey.
        String blocking = Component.translatable("gui.tensura_magicule_engineering.culling.blocking",
                this.menu.getBlocked()).getString();
        int blockColour = running ? 0xFF9BE8FF : 0xFF7A7A7A;
        small(g, blocking, x + 4, y + 4, blockColour);
        small(g, Component.translatable(
                "gui.tensura_magicule_engineering.culling.reach", this.menu.getRadius()).getString(),
                x + 4, y + 11, 0xFF7A7A7A);
        // Upkeep is read per tick and shown per second at 20 ticks per second; a value of 3 shows
        // as 60. The long multiply keeps a large value from overflowing int.
        small(g, Component.translatable(
                "gui.tensura_magicule_engineering.culling.upkeep", this.menu.getUpkeep() * 20L).getString(),
                x + 4, y + 18, 0xFF7A7A7A);
    }

    /** Draws text at half scale, without shadow. */
    private void small(GuiGraphics g, String text, float x, float y, int color) {
        // Pushing and popping keeps the half scale from leaking into whatever draws after this.
        g.pose().pushPose();
        g.pose().translate(x, y, 0.0F);
        g.pose().scale(0.5F, 0.5F, 1.0F);
        // At half scale an ordinary line takes about half its height, which is why the lines sit
        // only 7 pixels apart.
        g.drawString(this.font, text, 0, 0, color, false);
        g.pose().popPose();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Text tooltips for this screen's own regions; otherwise the usual item tooltip.
        List<Component> tooltip = tooltipAt(mouseX, mouseY);
        if (tooltip != null) {
            g.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);
        } else {
            // Slot item tooltips appear only when the cursor is over none of this screen's own
            // regions.
            super.renderTooltip(g, mouseX, mouseY);
        }
    }

    /** The tooltip for the warning mark, the buffer bar or the readout box, or null if the cursor
     *  is over none of them. */
    private List<Component> tooltipAt(int mouseX, int mouseY) {
        CullingStatus status = this.menu.getStatus();
        // Checked first, so the warning tooltip wins where its square would overlap another
        // region.
        if (status.isWarning() && over(mouseX, mouseY, WARN_X, WARN_Y, WARN_SIZE, WARN_SIZE)) {
            return List.of(Component.translatable(status.translationKey()));
        }
        // The buffer bar: the exact amount and the capacity.
        if (over(mouseX, mouseY, BUFFER_X, BUFFER_Y, BAR_W, BAR_H)) {
            return List.of(Component.translatable("gui.tensura_magicule_engineering.buffer",
                    format(this.menu.getMagicule()), format(this.menu.getMagiculeMax())));
        }
        // The readout box.
        if (over(mouseX, mouseY, SCREEN_X, SCREEN_Y, SCREEN_W, SCREEN_H)) {
            return List.of(Component.translatable("gui.tensura_magicule_engineering.culling.explain"));
        }
        return null;
    }

    private boolean over(int mouseX, int mouseY, int x, int y, int w, int h) {
        int sx = this.leftPos + x;
        int sy = this.topPos + y;
        // Region offsets are relative to the panel; the right and bottom edges are exclusive.
        return mouseX >= sx && mouseX < sx + w && mouseY >= sy && mouseY < sy + h;
    }

    /** Comma-grouped number. */
    private static String format(long amount) {
        // Locale.ROOT keeps the grouping mark a comma whatever the player's locale.
        return String.format(Locale.ROOT, "%,d", amount);
    }
}
