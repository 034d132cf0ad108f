/*
 * Shows the projector's menu as a scrollable list of spell rows beside a crystal slot frame, a
 * magicule charge bar and the player inventory frames, and sends the chosen row to the server as a
 * container button click. Row buttons are rebuilt from scratch on init and whenever the scroll
 * offset changes. Each button reads menu.getSelected() on every frame, so its highlight follows
 * the menu's current value without a rebuild. The status text at the top right picks among no
 * crystal, running with its radius, and stopped.
 */
package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.barrier.BarrierTier;
import com.example.tensuramagiculeengineering.compat.TensuraBarriers;
import com.example.tensuramagiculeengineering.menu.BarrierProjectorMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.IntSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** The projector's list of barrier spells it can cast. */
public class BarrierProjectorScreen extends AbstractContainerScreen<BarrierProjectorMenu> {

    /**
     * List geometry relative to the panel: four visible rows, each 14 pixels apart and 128 wide,
     * the first at 8,16.
     */
    private static final int LIST_X = 8;
    private static final int LIST_Y = 16;
    private static final int ROW_W = 128;
    private static final int ROW_H = 14;
    private static final int ROWS = 4;

    /**
     * The crystal slot frame and the charge bar sit to the right of the list, the bar below the
     * slot.
     */
    private static final int SLOT_X = 143;
    private static final int SLOT_Y = 16;
    private static final int BAR_X = 147;
    private static final int BAR_Y = 40;
    private static final int BAR_W = 6;
    private static final int BAR_H = 32;

    /**
     * Index of the first entry shown; mouseScrolled keeps it between 0 and entries().size() -
     * ROWS.
     */
    private int scroll = 0;

    public BarrierProjectorScreen(BarrierProjectorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = 5;
        this.titleLabelY = 5;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 74;
        // rebuild places buttons at leftPos and topPos, which super.init() computes, so it must
        // run after it.
        rebuild();
    }

    /** Row 0 is always "clear"; the spells follow below it. */
    private List<ResourceLocation> entries() {
        List<ResourceLocation> list = new ArrayList<>();
        // A null entry marks the clear row; rebuild gives it the clear label, no icon and a press
        // of BUTTON_CLEAR.
        list.add(null);
        list.addAll(menu.spells());
        return list;
    }

    private void rebuild() {
        // Drops the previous window of row buttons; without it each scroll would stack new buttons
        // over the old ones.
        clearWidgets();
        List<ResourceLocation> entries = entries();
        for (int row = 0; row < ROWS; row++) {
            // With scroll 2, rows show entries 2 to 5, which are spell ids 1 to 4; the loop stops
            // early when fewer entries remain.
            int index = scroll + row;
            if (index >= entries.size()) break;
            ResourceLocation spell = entries.get(index);
            // The clear row's index supplier returns -1, so it lights up when getSelected()
            // returns -1, even though its press sends BUTTON_CLEAR instead.
            int id = index - 1; // -1 is the clear row
            AbstractButton button = new SpellButton(
                    leftPos + LIST_X, topPos + LIST_Y + row * ROW_H,
                    spell == null ? Component.translatable("gui.tensura_magicule_engineering.projector.clear")
                            : TensuraBarriers.nameOf(spell),
                    spell == null ? null : TensuraBarriers.iconOf(spell),
                    () -> press(spell == null ? BarrierProjectorMenu.BUTTON_CLEAR : id),
                    () -> id,
                    menu::getSelected);
            addRenderableWidget(button);
        }
    }

    private void press(int id) {
        // Clicks travel through the game mode's inventory button message, and nothing is sent
        // while there is no game mode.
        if (minecraft == null || minecraft.gameMode == null) return;
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Example: one clear row plus six spells gives 7 entries and a max of 3. A positive dy
        // scrolls up and lowers scroll by one, clamped to 0..max; if nothing changes, the event
        // passes on to super.
        int max = Math.max(0, entries().size() - ROWS);
        int next = Math.max(0, Math.min(max, scroll - (int) Math.signum(dy)));
        if (next != scroll) {
            scroll = next;
            rebuild();
            return true;
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        GuiStyle.panel(g, x, y, imageWidth, imageHeight);

        GuiStyle.slot(g, x + SLOT_X, y + SLOT_Y);
        // The filled fraction of the bar; for example, 500 of 2000 magicules fills a quarter of
        // it.
        float charge = (float) menu.getMagicule() / menu.getCapacity();
        GuiStyle.verticalBar(g, x + BAR_X, y + BAR_Y, BAR_W, BAR_H, charge,
                0xFF31C6F0, 0xFF9BE8FF);

        // Player inventory frames: three rows of nine from y 84 and the hotbar at y 142, each 18
        // pixels apart.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                GuiStyle.slot(g, x + 8 + col * 18, y + 84 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            GuiStyle.slot(g, x + 8 + col * 18, y + 142);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // The tooltip is drawn after super.render so it lies on top of the slots and buttons.
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, this.title, titleLabelX, titleLabelY, 0x404040, false);
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);

        BarrierTier tier = menu.getTier();
        Component status;
        int colour;
        if (tier == BarrierTier.NONE) {
            status = Component.translatable("gui.tensura_magicule_engineering.projector.no_crystal");
            colour = 0xFFFFC83C;
        } else if (menu.isRunning()) {
            // %,d with Locale.ROOT groups thousands with commas, so a radius of 12000 reads 12,000
            // whatever the client's locale.
            status = Component.translatable("gui.tensura_magicule_engineering.projector.up",
                    String.format(Locale.ROOT, "%,d", menu.getRadius()));
            colour = 0xFF9BE8FF;
        } else {
            status = Component.translatable("gui.tensura_magicule_engineering.projector.down");
            colour = 0xFFFFC83C;
        }
        // The x position subtracts the text width, so the status ends 5 pixels from the panel's
        // right edge.
        g.drawString(font, status,
                imageWidth - 5 - font.width(status), titleLabelY, colour, false);
    }

    /** One spell row: its icon, its name, and a frame that lights up while the
     *  spell is the selected one. */
    private static final class SpellButton extends AbstractButton {

        /**
         * icon is null for the clear row. index and selected are suppliers, so the active check
         * happens at draw time.
         */
        private final ResourceLocation icon;
        private final Runnable press;
        private final IntSupplier index;
        private final IntSupplier selected;

        SpellButton(int x, int y, Component message, ResourceLocation icon, Runnable press,
                    IntSupplier index, IntSupplier selected) {
            super(x, y, ROW_W, ROW_H - 1, message);
            this.icon = icon;
            this.press = press;
            this.index = index;
            this.selected = selected;
        }

        @Override
        public void onPress() {
            press.run();
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            boolean active = selected.getAsInt() == index.getAsInt();
            GuiStyle.button(g, getX(), getY(), getWidth(), getHeight(), isHovered(), true);
            if (active) {
                g.fill(getX() + 1, getY() + 1, getX() + getWidth() - 1, getY() + getHeight() - 1, 0x5531C6F0);
            }
            int textX = getX() + 5;
            // With an icon, a 9 by 9 texture is drawn and the text starts at +15; without one, it
            // starts at +5.
            if (icon != null) {
                g.blit(icon, getX() + 3, getY() + 2, 0.0F, 0.0F, 9, 9, 9, 9);
                textX = getX() + 15;
            }
            Font font = Minecraft.getInstance().font;
            String text = getMessage().getString();
            // room is the space up to 4 pixels before the right edge: 128 - 4 - 15 = 109 with an
            // icon. Longer names are cut to room minus the width of "..." and then the ellipsis is
            // added.
            int room = (getX() + getWidth() - 4) - textX;
            if (font.width(text) > room) {
                text = font.plainSubstrByWidth(text, room - font.width("...")) + "...";
            }
            g.drawString(font, text, textX, getY() + 2, active ? 0xFFFFFF : 0xE0E0E0, false);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narration) {
            defaultButtonNarrationText(narration);
        }
    }
}
