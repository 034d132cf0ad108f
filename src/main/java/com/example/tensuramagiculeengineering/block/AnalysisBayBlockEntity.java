package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.compat.FtbTeams;
import com.example.tensuramagiculeengineering.compat.TensuraMagicule;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.menu.AnalysisBayMenu;
import com.example.tensuramagiculeengineering.network.ModNetwork;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.research.ResearchData;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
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
 * Analyses one item at a time for its owner's research. Each analysis drains
 * {@link InfuserConfig#analysisCost} magicule spread over {@link InfuserConfig#analysisTicks}
 * ticks, then consumes the item and tells the owner's team members in chat. Items the
 * owner has already analysed are not processed. The magicule capacity of the block is
 * {@link InfuserConfig#analysisBayCapacity}.
 */
public class AnalysisBayBlockEntity extends BlockEntity implements MenuProvider, MagiculeStore {

    public static final int INPUT = 0;

    /** The single item being analysed. */
    private final ItemStackHandler items = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    /** The magicule buffer, in magicule units. */
    private double magicule = 0.0;
    /** Ticks of analysis done on the current item. */
    private int progress = 0;
    /** The bay's current state. */
    private AnalysisStatus status = AnalysisStatus.IDLE;
    /** The owner whose research this bay advances; {@code null} until set. */
    @Nullable
    private UUID owner;
    /** The item type last sent to clients, so a block update is sent only on a change. */
    @Nullable
    private Item shownSample;

    public AnalysisBayBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ANALYSIS_BAY.get(), pos, state);
    }

    // Items
    public ItemStackHandler getItems() {
        return items;
    }

    /** The item-handler exposed to automation: the input slot accepts items but gives none back out. */
    public IItemHandler getAutomationItems() {
        // Exposes only slot 0. Extraction always returns empty, so pipes can insert items but
        // cannot pull samples out.
        return new RangedWrapper(items, INPUT, INPUT + 1) {
            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                return ItemStack.EMPTY;
            }
        };
    }

    /** The last state of the machine. */
    public AnalysisStatus getStatus() {
        return status;
    }

    /** What currently sits in the slot. */
    public ItemStack getSample() {
        return items.getStackInSlot(INPUT);
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        // Clamped to at least 1, so the per-tick cost division and the progress bar never divide
        // by zero.
        return Math.max(1, InfuserConfig.analysisTicks);
    }

    /** Binds the bay to an owner's research. */
    public void setOwner(UUID owner) {
        // Passing null throws here. Setting the same owner again does not mark the block dirty.
        if (owner.equals(this.owner)) {
            return;
        }
        this.owner = owner;
        setChanged();
    }

    @Override
    public double getMagicule() {
        return magicule;
    }

    @Override
    public double getCapacity() {
        return InfuserConfig.analysisBayCapacity;
    }

    @Override
    public double receive(double amount, boolean simulate) {
        if (amount <= 0) {
            return 0;
        }
        // Accepts up to the free space. Zero or negative requests, and a full buffer, return 0
        // without changing anything.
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

    /** The bay never lends its magicule out. */
    @Override
    public double extract(double amount, boolean simulate) {
        return 0;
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
        double want = Math.min(requested, space);
        // A creative player's free charge skips Tensura entirely, so it works even when that mod
        // is absent.
        if (player.getAbilities().instabuild && InfuserConfig.creativeFreeCharge) {
            magicule += want;
            setChanged();
            return (int) Math.round(want);
        }
        if (!TensuraMagicule.isAvailable()) {
            return -1;
        }
        double moved = Math.min(want, TensuraMagicule.getCurrentMagicule(player));
        if (moved <= 0.5) {
            return 0;
        }
        // The buffer is credited only if the player-side consume succeeds; a failed consume moves
        // nothing.
        if (TensuraMagicule.consume(player, moved)) {
            magicule += moved;
            setChanged();
            return (int) Math.round(moved);
        }
        return 0;
    }

    // Processing
    /**
     * One server tick of the analysis process.
     */
    public void serverTick(Level level, BlockPos pos, BlockState state) {
        AnalysisStatus next = run(level);
        if (next != status) {
            status = next;
            setChanged();
        }

        // When the item type in the slot changes, send a block update so clients see it.
        ItemStack sample = items.getStackInSlot(INPUT);
        Item now = sample.isEmpty() ? null : sample.getItem();
        // Compares by item type, so a stack count change alone does not trigger a block update.
        if (now != shownSample) {
            shownSample = now;
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }

        boolean lit = status == AnalysisStatus.RUNNING;
        // The LIT block state is written only when it differs from the current value, avoiding a
        // block update every tick.
        if (state.hasProperty(AnalysisBayBlock.LIT) && state.getValue(AnalysisBayBlock.LIT) != lit) {
            level.setBlock(pos, state.setValue(AnalysisBayBlock.LIT, lit), Block.UPDATE_ALL);
        }
    }

    /**
     * Advances the cycle by one tick and reports what state came of it.
     */
    private AnalysisStatus run(Level level) {
        ItemStack input = items.getStackInSlot(INPUT);
        if (input.isEmpty()) {
            return reset(AnalysisStatus.IDLE);
        }
        // Research data lives on the server, so on a client level the bay just reports IDLE.
        if (!(level instanceof ServerLevel serverLevel)) {
            return reset(AnalysisStatus.IDLE);
        }
        if (owner == null) {
            return reset(AnalysisStatus.NO_OWNER);
        }

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(input.getItem());
        ResearchData data = ResearchData.get(serverLevel.getServer());
        // An already-analysed item resets progress and stays in the slot; it is not consumed.
        if (data.analysed(owner).contains(id)) {
            return reset(AnalysisStatus.ALREADY_ANALYSED);
        }

        // The cost is spread evenly across the ticks. For example, a cost of 1000 over 200 ticks
        // is 5.0 per tick.
        double perTick = InfuserConfig.analysisCost / getMaxProgress();
        // A shortfall pauses the analysis without resetting progress, so it resumes once
        // recharged.
        if (magicule < perTick) {
            return AnalysisStatus.NOT_ENOUGH_MAGICULE;
        }
        magicule -= perTick;
        progress++;
        setChanged();

        if (progress >= getMaxProgress()) {
            progress = 0;
            // The item is consumed before analyse records it. The announcement is sent only if
            // analyse returns true, meaning the item was new to the owner.
            input.shrink(1);
            // Announce only when the research data reports the item as newly analysed.
            if (data.analyse(owner, id)) {
                announce(serverLevel, id);
            }
        }
        return AnalysisStatus.RUNNING;
    }

    /** Clears progress and returns the given status. */
    private AnalysisStatus reset(AnalysisStatus next) {
        if (progress != 0) {
            progress = 0;
            setChanged();
        }
        return next;
    }

    /** Tells every online player of the owner's team about the analysed item and resyncs their research. */
    private void announce(ServerLevel level, ResourceLocation id) {
        Component name = new ItemStack(BuiltInRegistries.ITEM.get(id)).getHoverName();
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {

            // Team membership is matched through FtbTeams.owner, compared against the bay's owner
            // UUID.
            if (!FtbTeams.owner(player).equals(owner)) {
                continue;
            }
            player.displayClientMessage(Component.translatable(
                    "message.tensura_magicule_engineering.analysis.done", name), false);
            ModNetwork.sendResearch(player, false);
        }
    }

    public void dropContents(Level level, BlockPos pos) {
        // Drops the whole stack in the input slot. The magicule buffer is not dropped.
        Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), items.getStackInSlot(INPUT));
    }

    // GUI and save/sync

    // MenuProvider
    @Override
    public Component getDisplayName() {
        return Component.translatable("block.tensura_magicule_engineering.analysis_bay");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new AnalysisBayMenu(id, inv, this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // The full saved state, including the owner and the buffer, is sent to clients, so the
        // item render and GUI match the server.
        saveAdditional(tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Items", items.serializeNBT(registries));
        tag.putDouble("Magicule", magicule);
        tag.putInt("Progress", progress);
        if (owner != null) {
            tag.putUUID("Owner", owner);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Items")) {
            items.deserializeNBT(registries, tag.getCompound("Items"));
        }
        magicule = tag.getDouble("Magicule");
        // Negative saved progress is clamped to 0. Status is not saved, so it is recomputed on the
        // next tick.
        progress = Math.max(0, tag.getInt("Progress"));
        // A missing Owner tag clears any current owner, so the bay shows NO_OWNER.
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    }
}
