package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.compat.TensuraMagicule;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.registry.ModBlocks;
import com.example.tensuramagiculeengineering.registry.ModDataComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the Sage Terminal's tier and magicule buffer, and keeps its multiblock in step with the world.
 */
public class SageTerminalBlockEntity extends BlockEntity implements MagiculeStore {

    /** How often (in ticks) the assembly is re-validated server-side. */
    private static final int VALIDATE_INTERVAL = 20;

    /**
     * Raw buffer contents; nothing here clamps it to the tier's capacity, so it may exceed
     * getCapacity() after a load or a downgrade of config values.
     */
    private double magicule;
    private SageTier tier = SageTier.SAGE;
    private boolean formed;

    /** Structure health from the most recent scan. */
    private ResearchStructure.Problem problem = ResearchStructure.Problem.MISSING_QUARTZ;
    @Nullable
    private BlockPos problemAt;

    /** Blocks painted as part of the live wireframe, recorded so it can be stripped exactly. */
    private final List<BlockPos> painted = new ArrayList<>();
    private final List<BlockPos> cores = new ArrayList<>();

    public SageTerminalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SAGE_TERMINAL.get(), pos, state);
    }

    public boolean isFormed() {
        return formed;
    }

    @Override
    public double getMagicule() {
        return magicule;
    }

    @Override
    public double getCapacity() {
        return tier.capacity();
    }

    public SageTier getTier() {
        return tier;
    }

    /** Advances to the next tier, paying its cost. Returns false if there is none or the buffer is short. */
    public boolean upgrade() {
        SageTier next = tier.next();
        // Checks the cost of the tier being entered, not the current one, so reaching RAPHAEL pays
        // terminalUpgradeRaphael from the buffer.
        if (next == null || magicule < next.upgradeCost()) {
            return false;
        }
        magicule -= next.upgradeCost();
        tier = next;
        setChanged();
        // The tier is part of the update tag, so clients must be told or their tier display stays
        // stale.
        sync();
        return true;
    }

    // ---------------------------------------------------------------- MagiculeStore

    @Override
    public boolean canExtract() {
        return false; // The terminal is consumed-from, not a battery.
    }

    @Override
    public double receive(double maxReceive, boolean simulate) {
        // getSpace() is the gap to capacity; a full or over-full buffer yields zero or less and
        // nothing is taken.
        double accepted = Math.min(maxReceive, getSpace());
        if (accepted <= 0) {
            return 0;
        }
        if (!simulate) {
            magicule += accepted;
            // No sync here: magicule is not in the update tag, so clients never see the buffer
            // through this path.
            setChanged();
        }
        return accepted;
    }

    @Override
    public double extract(double maxExtract, boolean simulate) {
        return 0;
    }

    // ---------------------------------------------------------------- player bridge

    /**
     * Draws magicule from the player into the terminal, as far as the buffer and pool allow.
     *
     * @return The amount moved (actual magicule units, rounded), 0 if the player is dry or the
     *         buffer is full, or -1 if the Tensura integration is absent.
     */
    public int chargeFromPlayer(Player player) {
        double deficit = getSpace();
        // A gap of half a unit or less would round to 0 in the return value, so it is treated as
        // full.
        if (deficit <= 0.5) {
            return 0;
        }
        double want = Math.min(InfuserConfig.chargePerInteraction, deficit);

        // Creative players with free charging skip the Tensura pool entirely, even when the
        // integration is absent.
        if (player.getAbilities().instabuild && InfuserConfig.creativeFreeCharge) {
            magicule += want;
            setChanged();
            return (int) Math.round(want);
        }

        // -1 is distinct from 0 so callers can tell "integration missing" from "nothing to move".
        if (!TensuraMagicule.isAvailable()) {
            return -1;
        }
        double held = TensuraMagicule.getCurrentMagicule(player);
        double moved = Math.min(want, held);
        // Same half-unit floor as the deficit check: amounts that would report as 0 are not drawn
        // from the player.
        if (moved <= 0.5) {
            return 0;
        }
        // The buffer only grows once the player's pool has actually been debited; a failed consume
        // leaves both untouched.
        if (TensuraMagicule.consume(player, moved)) {
            magicule += moved;
            setChanged();
            return (int) Math.round(moved);
        }
        return 0;
    }

    /** Spends magicule from the buffer. Returns false if the buffer holds too little. */
    public boolean spend(double amount) {
        // Zero or negative requests succeed without touching the buffer, so a free action never
        // fails.
        if (amount <= 0) {
            return true;
        }
        if (magicule < amount) {
            return false;
        }
        magicule -= amount;
        setChanged();
        return true;
    }

    // ---------------------------------------------------------------- structure

    public ResearchStructure.Problem getProblem() {
        return problem;
    }

    /** The offending block, or null when the structure is complete. */
    @Nullable
    public BlockPos getProblemAt() {
        return problemAt;
    }

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        // Runs on game time, so every terminal validates on the same tick rather than staggered by
        // placement.
        if (level.getGameTime() % VALIDATE_INTERVAL == 0) {
            validate(level, pos, state);
        }
    }

    /**
     * Re-reads the assembly: paints the wireframe when it is whole, strips it when it breaks,
     * and sets the terminal's FORMED state to match.
     */
    public void validate(Level level, BlockPos pos, BlockState state) {
        ResearchStructure.Scan result = ResearchStructure.at(level, pos);

        // Captured before the scan's result is applied, so a transition (formed to broken) can be
        // detected below.
        boolean wasFormed = formed;
        problem = result.problem();
        problemAt = result.at();

        ResearchStructure structure = result.structure();
        if (structure != null) {
            formed = true;
            paint(level, structure);
        } else {
            formed = false;
            // Stripping only on the transition avoids erasing blocks every tick while the
            // structure stays broken.
            if (wasFormed) {
                strip(level);
            }
        }

        // The block state is only written when it differs, since setBlock with UPDATE_ALL notifies
        // neighbours and clients.
        if (state.hasProperty(SageTerminalBlock.FORMED) && state.getValue(SageTerminalBlock.FORMED) != formed) {
            level.setBlock(pos, state.setValue(SageTerminalBlock.FORMED, formed), Block.UPDATE_ALL);
        }

        // Persist and sync on a FORMED change only; problem and problemAt changes alone are not
        // sent.
        if (wasFormed != formed) {
            setChanged();
            sync();
        }
    }

    /** Lays the wireframe down as real (set-facing) block states. Idempotent. */
    private void paint(Level level, ResearchStructure structure) {
        BlockState field = ModBlocks.RESEARCH_FIELD.get().defaultBlockState();
        BlockState core = ModBlocks.SAGE_CORE.get().defaultBlockState();

        for (ResearchStructure.Panel panel : structure.field()) {
            BlockState want = field.setValue(ResearchFieldBlock.FACING, panel.facing());
            // Exact state comparison, so a panel with the wrong FACING is rewritten.
            if (level.getBlockState(panel.pos()) != want) {
                level.setBlock(panel.pos(), want, Block.UPDATE_ALL);
            }
        }
        for (BlockPos posCore : structure.cores()) {
            // Cores and focus are checked by block only, leaving any existing state properties
            // alone.
            if (!level.getBlockState(posCore).is(core.getBlock())) {
                level.setBlock(posCore, core, Block.UPDATE_ALL);
            }
        }
        for (BlockPos focus : structure.focus()) {
            if (!level.getBlockState(focus).is(core.getBlock())) {
                level.setBlock(focus, core, Block.UPDATE_ALL);
            }
        }

        // The lists are rebuilt after painting so strip() later touches exactly the positions of
        // the latest formed scan.
        painted.clear();
        for (ResearchStructure.Panel panel : structure.field()) {
            painted.add(panel.pos());
        }
        // Focus positions go into painted, so on strip they become air, while cores revert to
        // crystal.
        painted.addAll(structure.focus());
        cores.clear();
        cores.addAll(structure.cores());
    }

    /** Removes the wireframe and turns the remaining Sage Cores back into plain crystal blocks. */
    public void strip(Level level) {
        BlockState air = Blocks.AIR.defaultBlockState();
        for (BlockPos pos : painted) {
            BlockState state = level.getBlockState(pos);
            // Only wireframe blocks are cleared; anything a player placed there since is left in
            // place.
            if (state.is(ModBlocks.RESEARCH_FIELD.get()) || state.is(ModBlocks.SAGE_CORE.get())) {
                level.setBlock(pos, air, Block.UPDATE_ALL);
            }
        }
        // Cores still standing revert to the crystal block, or to air when there is none.
        Block crystal = ResearchStructure.coreBlock();
        for (BlockPos pos : cores) {
            // A core position that no longer holds a Sage Core was changed by something else and
            // is left alone.
            if (!level.getBlockState(pos).is(ModBlocks.SAGE_CORE.get())) {
                continue;
            }
            level.setBlock(pos, crystal == null ? air : crystal.defaultBlockState(), Block.UPDATE_ALL);
        }
        // Cleared so a second strip() does nothing.
        painted.clear();
        cores.clear();
    }

    private void sync() {
        if (level != null) {
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    // ---------------------------------------------------------------- persistence

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean("Formed", formed);
        tag.putDouble("Magicule", magicule);
        // Stored by ordinal, so reordering SageTier constants changes which tier old saves load
        // as.
        tag.putInt("Tier", tier.ordinal());

        tag.put("Painted", positions(painted));
        tag.put("Cores", positions(cores));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        formed = tag.getBoolean("Formed");
        magicule = tag.getDouble("Magicule");
        // byOrdinal falls back to SAGE for an absent or out-of-range value.
        tier = SageTier.byOrdinal(tag.getInt("Tier"));

        // The list type is given as TAG_LONG so the cast in read() matches; a list of another type
        // comes back empty.
        read(tag.getList("Painted", Tag.TAG_LONG), painted);
        read(tag.getList("Cores", Tag.TAG_LONG), cores);
    }

    private static ListTag positions(List<BlockPos> list) {
        ListTag tag = new ListTag();
        for (BlockPos pos : list) {
            tag.add(LongTag.valueOf(pos.asLong()));
        }
        return tag;
    }

    private static void read(ListTag tag, List<BlockPos> into) {
        // Cleared first so loading replaces rather than appends to the current positions.
        into.clear();
        for (int i = 0; i < tag.size(); i++) {
            into.add(BlockPos.of(((LongTag) tag.get(i)).getAsLong()));
        }
    }

    // ---------------------------------------------------------------- item round-trip

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder builder) {
        super.collectImplicitComponents(builder);
        // Only the tier travels with the item; the magicule buffer is not carried into the dropped
        // item.
        builder.set(ModDataComponents.SAGE_TIER.get(), tier.ordinal());
    }

    @Override
    protected void applyImplicitComponents(BlockEntity.DataComponentInput input) {
        super.applyImplicitComponents(input);
        Integer stored = input.get(ModDataComponents.SAGE_TIER.get());
        if (stored != null) {
            tier = SageTier.byOrdinal(stored);
        }
    }

    @Override
    public void removeComponentsFromTag(CompoundTag tag) {
        super.removeComponentsFromTag(tag);
        // The tier lives in the data component, so the duplicate NBT key is dropped from the
        // item's block entity data.
        tag.remove("Tier");
    }

    // ---------------------------------------------------------------- client sync

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Clients get only formed and tier; magicule, problem and painted positions stay
        // server-side.
        tag.putBoolean("Formed", formed);
        tag.putInt("Tier", tier.ordinal());
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
