package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.compat.TensuraAreaMagicule;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.menu.EnrichmentPylonMenu;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The Enrichment Pylon is a pure consumer: it spends magicule from its own
 * internal pool to raise the passive magicule ceiling of the chunk it stands
 * in toward the current mode's target.
 *<ul>
 * <li>Only one pylon may claim a chunk at a time.</li>
 * <li>The boost exists only while the pylon is on and can pay its per-tick
 * cost; otherwise the chunk's original ceiling is restored.</li>
 *</ul>
 */
public class EnrichmentPylonBlockEntity extends BlockEntity
        implements MagiculeStore, MenuProvider {

    /** Banked magicule; pays the per-tick upkeep of the current mode. */
    private double magicule = 0;

    /** Ceiling headroom currently added on top of this chunk's original ceiling. */
    private double boost = 0;

    /** The chunk ceiling BEFORE this pylon claimed it, restored verbatim on
     * release. NAN when the chunk is unclaimed -- an explicit sentinel, not
     * a valid numeric state, so no real ceiling can ever collide with it. */
    private double originalCeiling = Double.NaN;

    /**
     * NaN marks an unclaimed chunk, so every ownership check goes through this test instead of
     * comparing against a number.
     */
    private boolean claimed() { return !Double.isNaN(originalCeiling); }

    /** Field visualization flag, synced via getUpdateTag. */
    private boolean showField = false;

    /** Operating mode; drives target and per-tick upkeep. Synced to the client. */
    private PylonMode mode = PylonMode.LOW;

    /** Persisted tick counter. */
    private int cooldown = 0;

    public EnrichmentPylonBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENRICHMENT_PYLON.get(), pos, state);
    }

    /** The active boost, for the screen readout. */
    public double getBoost() { return boost; }

    public PylonMode getMode() { return mode; }

    public void cycleMode() { setMode(mode.next()); }

    /** Changes mode. Leaving OFF re-claims the chunk at the next tick;
     * entering OFF releases it immediately so the ground drifts back to the
     * natural ceiling. */
    public void setMode(PylonMode next) {
        // Setting the current mode again does nothing, so a redundant call causes no save and no
        // block update.
        if (next == mode) return;
        mode = next;
        // Releasing here rather than waiting for the next tick restores the ceiling at once, even
        // if the pylon is never ticked again.
        if (next == PylonMode.OFF) releaseField();
        setChanged();
        // Block.UPDATE_ALL notifies neighbours and sends the change to clients, so the screen sees the
        // new mode.
        if (level != null) level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /** The fixed per-tick cost of the current mode (display hook; the actual
     * funding decisions live in serverTick). */
    public double getModeUpkeep() { return mode.tickCost(); }

    public boolean isShowingField() { return showField; }

    /** The per-tick upkeep currently being drained from the buffer. */
    public double getUpkeep() { return boost > 0 ? mode.tickCost() : 0; }

    /**
     * Zero while the block entity has no level, for example before it is placed.
     */
    public double getLocalDensity() {
        return level == null ? 0 : TensuraAreaMagicule.getDensity(level, worldPosition);
    }

    /** Flips field visualization and syncs it. */
    public void toggleFieldView() {
        showField = !showField;
        setChanged();
        // The block update resends the update tag, which carries showField to the client.
        if (level != null) level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /**
     * One pylon tick:
     * <ol>
     * <li>if the mode is on and the buffer can pay the per-tick cost, pay it
     * and compute the boost needed to lift the original ceiling to the
     * mode's target;</li>
     * <li>without funds (or in OFF) the needed boost is zero and the
     * original ceiling is restored;</li>
     * <li>keep the lit blockstate in sync with whether a boost is active.</li>
     * </ol>
     */
    public void serverTick(Level level, BlockPos pos, BlockState state) {
        // need stays zero when the mode is off or the buffer cannot pay a full tick, and that zero
        // is what triggers the release below.
        double need = 0;
        if (mode.isOn() && magicule >= mode.tickCost()) {
            magicule -= mode.tickCost();
            // Once claimed, the saved original ceiling is the baseline, because the live ceiling
            // already includes this pylon's boost and would shrink the need every tick.
            double ground = claimed() ? originalCeiling : TensuraAreaMagicule.getChunkCeiling(level, pos);
            // A safety limit above zero lowers the target, so the ceiling never passes it.
            double target = InfuserConfig.pylonSafetyLimit > 0
                    ? Math.min(mode.target(), InfuserConfig.pylonSafetyLimit) : mode.target();
            // Example: target 500, ground 320, max boost 1000, step 50 gives 180 rounded down to
            // 150; a ground above the target gives 0.
            need = round(Math.min(Math.max(0, target - ground), InfuserConfig.pylonMaxBoost));
        }
        // The tolerance avoids rewriting the chunk ceiling when need and boost differ only by
        // rounding noise.
        if (Math.abs(need - boost) > 1e-6) {
            // A zero need means the upkeep was not paid or no headroom is required, so the chunk
            // goes back to its original ceiling.
            if (need <= 0) releaseField();
            else setBoost(level, pos, need);
        }
        // LIT follows the applied boost, not the mode, so a pylon that loses its claim or its
        // funds goes dark.
        boolean lit = boost > 0;
        if (state.hasProperty(EnrichmentPylonBlock.LIT)
                && state.getValue(EnrichmentPylonBlock.LIT) != lit) {
            level.setBlock(pos, state.setValue(EnrichmentPylonBlock.LIT, lit), Block.UPDATE_ALL);
        }
        // Marked dirty every tick because the upkeep changes magicule on every funded tick.
        setChanged();
    }

    /** Quantizes a target down to the configured step (at least 1). */
    private static double round(double value) {
        // The step is clamped to at least 1, so a zero or negative config value cannot cause a
        // division by zero.
        double step = Math.max(1, InfuserConfig.pylonStepSize);
        // Always rounds toward negative infinity. With step 50, 199 becomes 150, so the boost
        // never passes the computed need.
        return Math.floor(value / step) * step;
    }

    /** Installs {@code boost} headroom above the claimed baseline.
     * First-writer-wins: only an unclaimed chunk takes the pylon. */
    private void setBoost(Level level, BlockPos pos, double boost) {
        // The claim is taken only once; after that the boost is adjusted in place against the
        // stored original.
        if (!claimed()) {
            if (!claim(level, pos)) {
                // The boost is zeroed so LIT goes off and the next tick tries again, because need
                // differs from zero.
                this.boost = 0; // chunk already claimed by another pylon
                return;
            }
        }
        this.boost = boost;
        // The ceiling is always set as original plus boost, so lowering the boost also lowers the
        // ceiling and never adds on top of itself.
        TensuraAreaMagicule.setChunkCeiling(level, pos, originalCeiling + boost);
    }

    /** Attempts to reserve the chunk that contains this pylon.
     * Returns true if this pylon now owns it. */
    private boolean claim(Level level, BlockPos pos) {
        // Shifting the block coordinates right by 4 gives the chunk coordinates, so only pylons in
        // the same chunk are checked.
        for (BlockEntity be : level.getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockEntities().values()) {
            if (be != this && be instanceof EnrichmentPylonBlockEntity other && other.claimed()) {
                return false;
            }
        }
        // The ceiling is read before any boost is written, so it records the chunk's ceiling at
        // claim time.
        originalCeiling = TensuraAreaMagicule.getChunkCeiling(level, pos);
        return true;
    }

    /** Restores the chunk to its natural ceiling and forgets it. Safe to
     * call redundantly. */
    public void releaseField() {
        // Returns early without a level, on the client, or when nothing is claimed, which makes
        // repeated calls harmless.
        if (level == null || level.isClientSide || !claimed()) return;
        TensuraAreaMagicule.setChunkCeiling(level, worldPosition, originalCeiling);
        // NaN is reset before the next claim, so a later claim records a fresh baseline.
        originalCeiling = Double.NaN;
        boost = 0;
    }

    // --- MagiculeStore -----------------------------------------------------

    @Override public double getMagicule() { return magicule; }
    /**
     * The capacity comes from config, so a lower config value can leave magicule above capacity
     * until upkeep drains it.
     */
    @Override public double getCapacity() { return InfuserConfig.pylonCapacity; }
    /**
     * A pure consumer: extraction is refused here and in extract.
     */
    @Override public boolean canExtract() { return false; }
    @Override
    public double receive(double amount, boolean simulate) {
        // Clamped to the free space; a zero or negative request accepts nothing.
        double take = Math.min(amount, getSpace());
        if (take <= 0) return 0;
        // A simulated call only reports the amount and changes no state.
        if (!simulate) { magicule += take; setChanged(); }
        return take;
    }
    @Override
    public double extract(double amount, boolean simulate) { return 0; }

    // --- Persistence / sync ------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("Magicule", magicule);
        tag.putDouble("Boost", boost);
        // The key is written only while claimed; load reads its absence back as NaN.
        if (claimed()) tag.putDouble("OriginalCeiling", originalCeiling);
        tag.putBoolean("ShowField", showField);
        tag.putInt("Mode", mode.ordinal());
        tag.putInt("Cooldown", cooldown);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        magicule = tag.getDouble("Magicule");
        boost = tag.getDouble("Boost");
        // A missing key restores the unclaimed state rather than a 0 ceiling, which would be a
        // real value.
        originalCeiling = tag.contains("OriginalCeiling") ? tag.getDouble("OriginalCeiling") : Double.NaN;
        showField = tag.getBoolean("ShowField");
        // Stored as an ordinal, so reordering the PylonMode constants changes the meaning of saved
        // worlds.
        mode = PylonMode.byOrdinal(tag.getInt("Mode"));
        cooldown = tag.getInt("Cooldown");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // The full save data is sent to clients so the screen sees the mode, boost and field flag.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new EnrichmentPylonMenu(id, inv, this);
    }
}
