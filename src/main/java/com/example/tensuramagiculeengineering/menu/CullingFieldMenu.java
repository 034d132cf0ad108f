package com.example.tensuramagiculeengineering.menu;

import com.example.tensuramagiculeengineering.block.CullingFieldBlockEntity;
import com.example.tensuramagiculeengineering.block.CullingStatus;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The Culling Field: a 3×3 filter grid, the read-outs, and the charge buttons. The grid is made of
 * ordinary {@link SlotItemHandler} slots so vanilla slot syncing and shift-click handle the
 * insert/extract.
 */
public class CullingFieldMenu extends WideSyncMenu {

    /** Charge button ids, sent to the server by the screen's buttons. */
    public static final int BUTTON_CHARGE = 0;
    public static final int BUTTON_FILL = 1;

    /** Top-left pixel of the 3×3 grid, in GUI texture coords. */
    public static final int CAGE_X = 44;
    public static final int CAGE_Y = 17;

    private static final int V_MAGICULE = 0;
    private static final int V_CAPACITY = 1;
    private static final int V_UPKEEP = 2;
    private static final int V_RADIUS = 3;
    private static final int V_BLOCKED = 4;
    private static final int V_STATUS = 5;
    private static final int VALUE_COUNT = 6;

    private final CullingFieldBlockEntity blockEntity;

    private static final int TE_SLOT_COUNT = 9;
    // The first TE_SLOT_COUNT slots are the filter grid; the player's 27 inventory + 9 hotbar follow.
    private static final int PLAYER_INV_START = TE_SLOT_COUNT;
    /**
     * 9 + 36 = 45, the exclusive end of the player slots.
     */
    private static final int PLAYER_INV_END = PLAYER_INV_START + 36;

    /** Client-side constructor: the position arrives with the menu-open packet. */
    public CullingFieldMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, resolve(inv, buf.readBlockPos()));
    }

    public CullingFieldMenu(int id, Inventory inv, CullingFieldBlockEntity be) {
        super(ModMenus.CULLING_FIELD.get(), id, inv, VALUE_COUNT);
        this.blockEntity = be;

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // row * 3 + col gives handler indices 0 to 8 in reading order, matching the grid's
                // pixel layout at 18-pixel spacing.
                this.addSlot(new SlotItemHandler(be.getItems(), row * 3 + col,
                        CAGE_X + col * 18, CAGE_Y + row * 18));
            }
        }

        // Player slots must come after the nine grid slots so PLAYER_INV_START lines up with them.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        syncValue(V_MAGICULE, be::getMagicule);
        syncValue(V_CAPACITY, be::getCapacity);
        // The upkeep shown is the configured rate times the number of blocked types, for example 5
        // × 3 = 15 when three types are blocked.
        syncValue(V_UPKEEP, () -> InfuserConfig.cullingUpkeep * be.blockedTypes().size());
        syncValue(V_RADIUS, be::getRadius);
        syncValue(V_BLOCKED, () -> be.blockedTypes().size());
        syncValue(V_STATUS, () -> be.getStatus().ordinal());
    }

    /** Resolves the position the open packet carried back to the live block entity. */
    private static CullingFieldBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof CullingFieldBlockEntity field) return field;
        throw new IllegalStateException("Culling Field block entity missing at " + pos);
    }

    /** Synced read-outs, for the screen. */
    public long getMagicule() { return value(V_MAGICULE); }
    /**
     * Clamped to at least 1 so getMagiculeFraction never divides by zero.
     */
    public long getMagiculeMax() { return Math.max(1L, value(V_CAPACITY)); }
    public long getUpkeep() { return value(V_UPKEEP); }
    public long getRadius() { return value(V_RADIUS); }
    public long getBlocked() { return value(V_BLOCKED); }

    /**
     * The status arrives as an ordinal, so CullingStatus order must stay stable.
     */
    public CullingStatus getStatus() { return CullingStatus.byOrdinal((int) value(V_STATUS)); }

    /** Convenience ratio so the screen does not need to redo the max-guard. */
    public float getMagiculeFraction() { return (float) getMagicule() / getMagiculeMax(); }

    /** Triggered by the screen's charge buttons; runs server-side via the container menu. */
    @Override
    public boolean clickMenuButton(Player clicker, int id) {
        double requested = switch (id) {
            case BUTTON_CHARGE -> InfuserConfig.chargePerInteraction;
            // Fill asks for Double.MAX_VALUE and relies on chargeFromPlayer to cap the amount.
            case BUTTON_FILL -> Double.MAX_VALUE;
            default -> 0;
        };
        // Unknown ids become 0 and are refused, as is a non-positive configured charge.
        if (requested <= 0) return false;

        int moved = blockEntity.chargeFromPlayer(clicker, requested);
        if (moved <= 0) {
            // No reserve to give, or Tensura gone: say so rather than fail in silence. {@code -1}
            // is the Tensura-missing tell; anything else is an empty reserve.
            String reason = moved == -1 ? "message.tensura_magicule_engineering.no_tensura"
                    : "message.tensura_magicule_engineering.no_magicule";
            clicker.displayClientMessage(Component.translatable(reason), true);
        }
        // The click counts as handled even when the charge failed, because the player has already
        // been given the reason.
        return true;
    }

    /** Shift-click moves between the player inventory and the filter grid, both ways. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack moved = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return moved;

        ItemStack raw = slot.getItem();
        moved = raw.copy();

        if (index < PLAYER_INV_START) {
            // Grid slots empty into the player range, with the hotbar end tried first.
            if (!this.moveItemStackTo(raw, PLAYER_INV_START, PLAYER_INV_END, true)) return ItemStack.EMPTY;
        } else {
            // From the player inventory, a stack goes to the first grid slot that accepts it.
            if (!this.moveItemStackTo(raw, 0, PLAYER_INV_START, false)) return ItemStack.EMPTY;
        }

        // A drained stack is replaced with EMPTY so the handler does not keep a zero-count stack.
        if (raw.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return moved;
    }

    @Override
    public boolean stillValid(Player player) {
        return AbstractContainerMenu.stillValid(
                ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()),
                player, blockEntity.getBlockState().getBlock());
    }
}
