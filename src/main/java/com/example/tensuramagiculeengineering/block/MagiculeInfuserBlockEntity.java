package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.compat.TensuraMagicule;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.menu.MagiculeInfuserMenu;
import com.example.tensuramagiculeengineering.recipe.InfusionRecipeManager;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * Infuses items with magicule. When the input matches an infusion recipe and the buffer holds the
 * recipe's magicule, it works for the recipe's time, then spends the magicule, uses one input and
 * puts the recipe's output in the output slot. The buffer holds up to
 * {@link InfuserConfig#bufferCapacity}, charged from the player or by neighbours through the
 * magicule capability.
 */
public class MagiculeInfuserBlockEntity extends BlockEntity implements MenuProvider, MagiculeStore {

    /**
     * Slot indices; the automation wrapper spans both, from INPUT up to OUTPUT + 1.
     */
    public static final int INPUT = 0;
    public static final int OUTPUT = 1;

    /** The input and output slots. */
    private final ItemStackHandler items = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            // Marks the block entity changed so slot edits are saved, including the input used and
            // the output set by infuse().
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only the input takes items, and only what a recipe uses, so hoppers and players
            // cannot clog it. The output is filled by the infuser alone, through setStackInSlot.
            return slot == INPUT && InfusionRecipeManager.find(stack) != null;
        }
    };

    /** The magicule buffer, in magicule units. */
    private double magicule = 0.0;
    /** Ticks of work done on the current infusion. */
    private int progress = 0;

    public MagiculeInfuserBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MAGICULE_INFUSER.get(), pos, state);
    }

    // Items
    public ItemStackHandler getItems() {
        return items;
    }

    /** The item-handler exposed to automation: items go into the input and come out of the output only. */
    public IItemHandler getAutomationItems() {
        // Insertion is already limited to the input by isItemValid; extraction is limited here,
        // so pipes never pull an input back out.
        return new RangedWrapper(items, INPUT, OUTPUT + 1) {
            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                // Pulls from OUTPUT pass through; anything asked of INPUT gives nothing.
                return slot == OUTPUT ? super.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
            }
        };
    }

    /** The recipe for the current input, or null when there is nothing to infuse. */
    @Nullable
    private InfusionRecipeManager.Recipe recipe() {
        // Looked up afresh from the input on each call, so the bar, the cost and the work follow
        // whatever sits in the slot.
        return InfusionRecipeManager.find(items.getStackInSlot(INPUT));
    }

    public int getProgress() {
        return progress;
    }

    /** Ticks the current infusion takes; 1 when there is none, so the progress bar never divides by zero. */
    public int getMaxProgress() {
        InfusionRecipeManager.Recipe recipe = recipe();
        return recipe == null ? 1 : recipe.ticks();
    }

    /** Magicule the current infusion spends; 0 when there is none. */
    public double getCost() {
        InfusionRecipeManager.Recipe recipe = recipe();
        return recipe == null ? 0 : recipe.magicule();
    }

    @Override
    public double getMagicule() {
        return magicule;
    }

    @Override
    public double getCapacity() {
        return InfuserConfig.bufferCapacity;
    }

    /** A consumer: neighbours fill it but do not draw on it; conduits drain it only by their own toggle. */
    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public double receive(double amount, boolean simulate) {
        // Zero or negative offers take nothing.
        if (amount <= 0) {
            return 0;
        }
        // Clamped to the free space, so a full buffer accepts 0.
        double accepted = Math.min(amount, getSpace());
        if (accepted <= 0) {
            return 0;
        }
        if (!simulate) {
            magicule += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public double extract(double amount, boolean simulate) {
        if (amount <= 0) {
            return 0;
        }
        // Clamped to what is stored; an empty buffer gives 0.
        double given = Math.min(amount, magicule);
        if (given <= 0) {
            return 0;
        }
        if (!simulate) {
            magicule -= given;
            setChanged();
        }
        return given;
    }

    /**
     * Draws magicule from the player and adds it to the buffer; creative players
     * charge for free when {@link InfuserConfig#creativeFreeCharge} is set.
     *
     * @return magicule taken; -1 means Tensura magicule is not available
     */
    public int chargeFromPlayer(Player player, double requested) {
        double space = getSpace();
        // Less than half a unit of space counts as full, so the rounded return value is never 0
        // for an actual transfer.
        if (space <= 0.5) {
            return 0;
        }
        // Clamped to the free space, so neither branch below fills the buffer past capacity.
        double want = Math.min(requested, space);
        // A creative player's free charge skips Tensura entirely, so it works even when that mod
        // is absent.
        if (player.getAbilities().instabuild && InfuserConfig.creativeFreeCharge) {
            magicule += want;
            setChanged();
            // Rounding applies only to the return; the buffer keeps the exact amount.
            return (int) Math.round(want);
        }
        if (!TensuraMagicule.isAvailable()) {
            // -1 lets the caller tell a missing Tensura apart from a transfer of 0.
            return -1;
        }
        double moved = Math.min(want, TensuraMagicule.getCurrentMagicule(player));
        // Same half-unit floor as above: a player holding under 0.5 moves nothing.
        if (moved <= 0.5) {
            return 0;
        }
        // The buffer is credited only if the player-side consume succeeds.
        if (TensuraMagicule.consume(player, moved)) {
            magicule += moved;
            setChanged();
            return (int) Math.round(moved);
        }
        return 0;
    }

    // Processing
    /**
     * One server tick of infusing.
     */
    public void serverTick(Level level, BlockPos pos, BlockState state) {
        boolean lit = infuse();
        // The LIT block state is written only when it differs, avoiding a block update every tick.
        if (state.hasProperty(MagiculeInfuserBlock.LIT) && state.getValue(MagiculeInfuserBlock.LIT) != lit) {
            level.setBlock(pos, state.setValue(MagiculeInfuserBlock.LIT, lit), Block.UPDATE_ALL);
        }
    }

    /**
     * Advances the current infusion by one tick.
     *
     * @return whether the infuser worked this tick
     */
    private boolean infuse() {
        // With no recipe, progress is dropped, so taking the input out loses the work. setChanged
        // runs only when progress was not already 0.
        InfusionRecipeManager.Recipe recipe = recipe();
        if (recipe == null) {
            if (progress != 0) {
                progress = 0;
                setChanged();
            }
            return false;
        }
        ItemStack made = recipe.result();
        // A full output or a short buffer stalls the work without losing progress, so it resumes
        // once the output is emptied or the buffer recharged.
        if (!fits(made) || magicule < recipe.magicule()) {
            return false;
        }
        // Counted before the check, so a 40-tick recipe finishes on its 40th working tick.
        progress++;
        setChanged();
        if (progress < recipe.ticks()) {
            return true;
        }

        progress = 0;
        // The cost is spent only at completion; the check above made sure the buffer holds it and
        // the output has room.
        magicule -= recipe.magicule();
        items.extractItem(INPUT, 1, false);
        ItemStack out = items.getStackInSlot(OUTPUT);
        // A non-empty output already matched the result in fits(), so adding the counts keeps it
        // one stack.
        items.setStackInSlot(OUTPUT, out.isEmpty() ? made : out.copyWithCount(out.getCount() + made.getCount()));
        return true;
    }

    /** Whether the output slot has room for one more infusion's result. */
    private boolean fits(ItemStack made) {
        ItemStack out = items.getStackInSlot(OUTPUT);
        // Room means the same item and components, with the sum within the stack size. For a 64
        // stack, 60 + 4 fits and 61 + 4 does not.
        return out.isEmpty() || (ItemStack.isSameItemSameComponents(out, made)
                && out.getCount() + made.getCount() <= out.getMaxStackSize());
    }

    public void dropContents(Level level, BlockPos pos) {
        // Drops both slots. The magicule buffer is not dropped.
        for (int slot = 0; slot < items.getSlots(); slot++) {
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), items.getStackInSlot(slot));
        }
    }

    // GUI and save

    // MenuProvider
    @Override
    public Component getDisplayName() {
        return Component.translatable("block.tensura_magicule_engineering.magicule_infuser");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new MagiculeInfuserMenu(id, inv, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Items", items.serializeNBT(registries));
        tag.putDouble("Magicule", magicule);
        tag.putInt("Progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Items")) {
            items.deserializeNBT(registries, tag.getCompound("Items"));
        }
        magicule = tag.getDouble("Magicule");
        // A negative saved progress is clamped to 0; a missing key reads as 0.
        progress = Math.max(0, tag.getInt("Progress"));
    }
}
