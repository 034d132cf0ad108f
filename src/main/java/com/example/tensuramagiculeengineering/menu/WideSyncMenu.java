package com.example.tensuramagiculeengineering.menu;

import java.util.function.DoubleSupplier;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;

/**
 * A container menu whose synced read-outs arrive whole. The game sends each data slot as a
 * short, which would cut capacities in the millions and mangle -1; here every value travels as
 * a long split over four data slots of 16 bits.
 */
public abstract class WideSyncMenu extends AbstractContainerMenu {

    /** Data slots per value: four 16-bit parts make one long. */
    private static final int PARTS = 4;

    /** The sources, by value index; only the server's menu reads them. */
    private final DoubleSupplier[] sources;
    /** What the client has received so far, by value index. */
    private final long[] received;
    /** Set once the menu is opened for a player on the server. */
    private boolean server;

    /**
     * Adds the data slots for valueCount values, the same way on both sides, so their indexes
     * line up.
     */
    protected WideSyncMenu(MenuType<?> type, int containerId, Inventory inv, int valueCount) {
        super(type, containerId);
        this.sources = new DoubleSupplier[valueCount];
        this.received = new long[valueCount];
        // Data slots are grouped by value and then by part, so value 2 takes data slots 8 to 11.
        // Subclasses add none of their own.
        for (int index = 0; index < valueCount; index++) {
            for (int part = 0; part < PARTS; part++) {
                // The shifts are 0, 16, 32 and 48, lowest bits first.
                addDataSlot(new Part(index, part * 16));
            }
        }
    }

    /** The player's 27 main inventory slots, at the vanilla positions. */
    protected void addPlayerInventory(Inventory inv) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indexes 9 to 35; 0 to 8 are the hotbar.
                addSlot(new Slot(inv, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
            }
        }
    }

    /** The player's 9 hotbar slots, below the inventory. */
    protected void addPlayerHotbar(Inventory inv) {
        for (int col = 0; col < 9; col++) {
            // At y 142, below the last inventory row, which ends at 84 + 2 * 18 + 18 = 138.
            addSlot(new Slot(inv, col, 8 + col * 18, 142));
        }
    }

    /**
     * Binds a value to its source. Int and double sources both fit; the value is rounded to a
     * whole number.
     */
    protected void syncValue(int index, DoubleSupplier source) {
        // Every index must be bound before the synchronizer is set, since the server reads each
        // source as soon as it is handed over.
        sources[index] = source;
    }

    /** The value: live from the source on the server, as last received on the client. */
    protected long value(int index) {
        // Math.round sends 2.5 as 3. On the client it reads 0 until the value is received.
        return server ? Math.round(sources[index].getAsDouble()) : received[index];
    }

    /**
     * Only the server's menu gets a synchronizer, when it opens for a player; that is what tells
     * the sides apart, so the client never reads its own copy of the block entity.
     */
    @Override
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        // Set first: handing over the synchronizer already sends every value.
        server = true;
        super.setSynchronizer(synchronizer);
    }

    /** One 16-bit part of one value. */
    private final class Part extends DataSlot {
        private final int index;
        private final int shift;

        Part(int index, int shift) {
            this.index = index;
            this.shift = shift;
        }

        @Override
        public int get() {
            // -1 is all ones, so every part of it sends 0xFFFF.
            return (int) ((value(index) >>> shift) & 0xFFFFL);
        }

        @Override
        public void set(int part) {
            // The packet widens the short back with its sign, so only the low 16 bits count.
            received[index] = (received[index] & ~(0xFFFFL << shift)) | ((part & 0xFFFFL) << shift);
        }
    }
}
