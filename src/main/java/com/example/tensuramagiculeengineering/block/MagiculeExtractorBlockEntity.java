package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.menu.MagiculeExtractorMenu;
import com.example.tensuramagiculeengineering.recipe.ExtractionRegistry;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.registry.ModCapabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * Burns fuel listed in {@link ExtractionRegistry} into magicule, shared by both extractor grades.
 * One item burns for its entry's time × {@link InfuserConfig#extractorSpeed}, adding its yield ×
 * {@link InfuserConfig#extractorEfficiency} to the buffer evenly over that time. The buffer is
 * pushed every tick to neighbouring magicule stores that can receive. The plain grade holds
 * {@link InfuserConfig#extractorCapacity} and hands out at most {@link InfuserConfig#extractorOutputRate}
 * a tick, pushed or drawn; the infused grade uses the {@code infusedExtractor} settings instead.
 */
public class MagiculeExtractorBlockEntity extends BlockEntity implements MenuProvider, MagiculeStore {

    /**
     * Index of the only slot; the automation wrapper covers just this one.
     */
    public static final int FUEL = 0;

    /** The fuel slot. */
    private final ItemStackHandler items = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            // Marks the block entity changed so a slot edit is saved, including the item taken
            // when fuel is lit.
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only listed fuel goes in, so hoppers and players cannot clog it; infused crystals are
            // never listed.
            return ExtractionRegistry.find(stack) != null;
        }
    };

    /** The magicule buffer, in magicule units. */
    private double magicule = 0.0;
    /** Ticks the current item burns in all; 0 when nothing is burning. */
    private int burnTotal = 0;
    /** Ticks of burning done on the current item. */
    private int burnTime = 0;
    /** Magicule the current item adds each tick it burns, fixed when it was lit. */
    private double burnGain = 0.0;
    /** Magicule handed out, pushed or drawn, in the game tick {@link #handedAt}; not saved. */
    private double handed;
    /**
     * Game time is never -1, so the first budget() call after placing or loading resets handed to
     * 0.
     */
    private long handedAt = -1;

    public MagiculeExtractorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Whether this is the infused grade, told apart by the type it was registered under. */
    private boolean infused() {
        return getType() == ModBlockEntities.INFUSED_MAGICULE_EXTRACTOR.get();
    }

    // Items
    public ItemStackHandler getItems() {
        return items;
    }

    /** The item-handler exposed to automation: the fuel slot accepts fuel but gives none back out. */
    public IItemHandler getAutomationItems() {
        // A fresh wrapper on each call, over the fuel slot alone; insertion still goes through
        // isItemValid.
        return new RangedWrapper(items, FUEL, FUEL + 1) {
            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                return ItemStack.EMPTY;
            }
        };
    }

    public int getBurnTime() {
        return burnTime;
    }

    /** Ticks the current item burns; 1 when nothing burns, so the progress bar never divides by zero. */
    public int getBurnTotal() {
        return Math.max(1, burnTotal);
    }

    /** Magicule the current item gives in all, after efficiency; 0 when nothing burns. */
    public double getBurnYield() {
        // Lighting fixes burnGain as yield × efficiency / total, so this gives back the whole
        // yield: yield 300 at efficiency 1.0 over 100 ticks burns 3 a tick, 300 in all.
        return burnGain * burnTotal;
    }

    private boolean isBurning() {
        return burnTotal > 0;
    }

    /** What may still leave this tick: the output rate is shared by pushes and neighbours' draws. */
    private double budget() {
        // The tally resets on the first call in each game tick, so the output rate caps one tick
        // at a time.
        if (level.getGameTime() != handedAt) {
            handedAt = level.getGameTime();
            handed = 0;
        }
        // With a rate of 50 and 30 already handed out this tick, 20 more may leave.
        return (infused() ? InfuserConfig.infusedExtractorOutputRate : InfuserConfig.extractorOutputRate) - handed;
    }

    @Override
    public double getMagicule() {
        return magicule;
    }

    @Override
    public double getCapacity() {
        return infused() ? InfuserConfig.infusedExtractorCapacity : InfuserConfig.extractorCapacity;
    }

    /** A pure source: other blocks can only take from it, never push into it. */
    @Override
    public boolean canReceive() {
        return false;
    }

    @Override
    public double receive(double amount, boolean simulate) {
        return 0;
    }

    @Override
    public double extract(double amount, boolean simulate) {
        // Clamped to the stored amount and this tick's rate; a zero or negative request gives nothing.
        double taken = Math.min(Math.min(amount, magicule), budget());
        if (taken <= 0) return 0;
        if (!simulate) {
            // handed grows by exactly what was taken, so while the rate is unchanged it never
            // passes the rate.
            handed += taken;
            magicule -= taken;
            setChanged();
        }
        return taken;
    }

    // Processing
    /**
     * One server tick: burn, then push to the neighbours.
     */
    public void serverTick(Level level, BlockPos pos, BlockState state) {
        // Lit only on ticks that made magicule, so a burn paused by a full buffer goes dark.
        boolean lit = burn();
        // Pushing after burning lets this tick's gain leave in the same tick.
        pushToNeighbours(level, pos);

        // The LIT block state is written only when it differs, avoiding a block update every tick.
        if (state.hasProperty(MagiculeExtractorBlock.LIT) && state.getValue(MagiculeExtractorBlock.LIT) != lit) {
            level.setBlock(pos, state.setValue(MagiculeExtractorBlock.LIT, lit), Block.UPDATE_ALL);
        }
    }

    /**
     * Lights the next item when nothing burns, then burns one tick of it.
     *
     * @return whether magicule was made this tick
     */
    private boolean burn() {
        if (!isBurning()) {
            ExtractionRegistry.Entry entry = ExtractionRegistry.find(items.getStackInSlot(FUEL));
            if (entry == null) return false;
            // The settings are read when an item is lit, so a reload changes the next item, not
            // the one burning.
            int total = Math.max(1, (int) Math.round(entry.ticks() * InfuserConfig.extractorSpeed));
            // total is at least 1, so this never divides by zero. For example, 200 ticks at speed
            // 0.5 give 100 ticks, and yield 300 at efficiency 1.0 then gives 3 a tick.
            double gain = entry.yield() * InfuserConfig.extractorEfficiency / total;
            // Fuel is not taken while the buffer has no room for it, so it waits in the slot.
            if (!hasRoom(gain)) return false;
            // An item is taken only once there is room, so the slot and the burn state change
            // together.
            items.extractItem(FUEL, 1, false);
            burnTotal = total;
            burnTime = 0;
            burnGain = gain;
        }
        // A buffer too full for this tick's share pauses the burn without losing it; it resumes
        // once the neighbours have taken enough.
        if (!hasRoom(burnGain)) return false;
        // The cap only matters when an empty buffer takes a gain larger than its capacity; the
        // excess is lost.
        magicule = Math.min(getCapacity(), magicule + burnGain);
        burnTime++;
        // Clearing all three marks nothing burning; the next tick lights the next item and burns
        // its first tick at once.
        if (burnTime >= burnTotal) {
            burnTotal = 0;
            burnTime = 0;
            burnGain = 0;
        }
        setChanged();
        return true;
    }

    /**
     * Whether the buffer takes one tick's gain whole. An empty buffer always does, so a gain
     * bigger than the whole capacity (a very low speed setting) fills it instead of stalling.
     */
    private boolean hasRoom(double gain) {
        return magicule <= 0 || getSpace() >= gain;
    }

    private void pushToNeighbours(Level level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            // The output rate is a total budget across all six faces, not a per-face limit.
            double budget = budget();
            // Returns rather than skipping the face: with no budget or nothing stored, no later
            // face could take anything.
            if (budget <= 0 || magicule <= 0) return;
            MagiculeStore target = level.getCapability(ModCapabilities.MAGICULE,
                    pos.relative(dir), dir.getOpposite());
            if (target == null || !target.canReceive()) continue;
            // Only the accepted amount is removed, so a partly full neighbour keeps the rest here
            // for the next face.
            double accepted = target.receive(Math.min(budget, magicule), false);
            if (accepted > 0) {
                magicule -= accepted;
                handed += accepted;
                setChanged();
            }
        }
    }

    public void dropContents(Level level, BlockPos pos) {
        // Drops the fuel waiting in the slot. The item burning and the buffer are lost.
        Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), items.getStackInSlot(FUEL));
    }

    // GUI and save

    // MenuProvider
    @Override
    public Component getDisplayName() {
        // The key follows the grade, since both grades share this block entity class.
        return Component.translatable(infused() ? "block.tensura_magicule_engineering.infused_magicule_extractor"
                : "block.tensura_magicule_engineering.magicule_extractor");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new MagiculeExtractorMenu(id, inv, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // handed and handedAt are not saved; after a load the per-tick tally starts afresh.
        tag.put("Items", items.serializeNBT(registries));
        tag.putDouble("Magicule", magicule);
        tag.putInt("BurnTotal", burnTotal);
        tag.putInt("BurnTime", burnTime);
        tag.putDouble("BurnGain", burnGain);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without Items leaves the slot as it is.
        if (tag.contains("Items")) {
            items.deserializeNBT(registries, tag.getCompound("Items"));
        }
        magicule = tag.getDouble("Magicule");
        // Negative counts are clamped to 0. Missing keys read as 0, which loads as nothing burning
        // and an empty buffer.
        burnTotal = Math.max(0, tag.getInt("BurnTotal"));
        burnTime = Math.max(0, tag.getInt("BurnTime"));
        burnGain = tag.getDouble("BurnGain");
    }
}
