package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.compat.TensuraMagicule;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.registry.ModCapabilities;
import com.example.tensuramagiculeengineering.registry.ModDataComponents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The shared storage backing every canister grade: grades differ only in their
 * {@link MagiculeCanisterBlock#capacity capacity} and
 * {@link MagiculeCanisterBlock#transferRate transfer rate}, both read from the block it is on.
 * Without such a block, the values from {@link InfuserConfig} are used.
 *
 * <p>The {@link CanisterMode} decides whether the canister takes magicule in, gives it out, or neither.
 */
public class MagiculeCanisterBlockEntity extends BlockEntity implements MagiculeStore {

  private double magicule = 0;
  private CanisterMode mode = CanisterMode.FILL;

  /** The block's visual fill level last published, so we only rewrite the state on a change. */
  private int shownLevel = -1;

  public MagiculeCanisterBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.MAGICULE_CANISTER.get(), pos, state);
  }

  /** The canister block this entity sits on, or null if it is on something else. */
  private MagiculeCanisterBlock grade() {
    return getBlockState().getBlock() instanceof MagiculeCanisterBlock canister ? canister : null;
  }

  public CanisterMode getMode() {
    return mode;
  }

  /** Advance to the next mode and send the change to clients. */
  public CanisterMode cycleMode() {
    mode = mode.next();
    setChanged();
    if (level != null) {
      level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }
    return mode;
  }

  @Override
  public double getMagicule() {
    return magicule;
  }

  @Override
  public double getCapacity() {
    MagiculeCanisterBlock canister = grade();
    return canister == null ? InfuserConfig.canisterCapacity : canister.capacity();
  }

  /** How much magicule can cross in one transfer. */
  private double transferRate() {
    MagiculeCanisterBlock canister = grade();
    return canister == null ? InfuserConfig.canisterTransferRate : canister.transferRate();
  }

  @Override
  public boolean canReceive() {
    return mode.receives();
  }

  @Override
  public boolean canExtract() {
    return mode.gives();
  }

  @Override
  public double receive(double amount, boolean simulate) {
    if (amount <= 0 || !mode.receives()) return 0;
    // The accepted amount is bounded three ways: what was offered, the free space, and one
    // transfer's worth.
    double taken = Math.min(Math.min(amount, getSpace()), transferRate());
    if (taken <= 0) return 0;
    if (!simulate) {
      magicule += taken;
      setChanged();
    }
    return taken;
  }

  @Override
  public double extract(double amount, boolean simulate) {
    // Only a mode that gives allows magicule to be drawn out.
    if (amount <= 0 || !mode.gives()) return 0;
    // Bounded by the request, the amount held and one transfer's worth, so a single call never
    // drains more than the rate.
    double given = Math.min(Math.min(amount, magicule), transferRate());
    if (given <= 0) return 0;
    if (!simulate) {
      magicule -= given;
      setChanged();
    }
    return given;
  }

  /**
   * Top this chamber up from the player's own reserve.
   *
   * @return magicule moved, {@code -1} if Tensura is absent, or {@code 0} for "nothing happened".
   */
  public int chargeFromPlayer(Player player) {
    double need = getSpace();
    // Half a unit or less counts as full, matching the rounding of the returned amount to a whole
    // number.
    if (need <= 0.5) return 0;

    double request = Math.min(InfuserConfig.chargePerInteraction, need);

    // Creative players with free charge enabled skip the Tensura check and pay nothing.
    if (player.getAbilities().instabuild && InfuserConfig.creativeFreeCharge) {
      magicule += request;
      setChanged();
      return (int) Math.round(request);
    }

    if (!TensuraMagicule.isAvailable()) return -1;

    double available = TensuraMagicule.getCurrentMagicule(player);
    double actual = Math.min(request, available);

    // An amount that would round to zero is reported as nothing happened rather than taken.
    if (actual <= 0.5) return 0;

    // Magicule is added only when the player's reserve was actually charged.
    if (TensuraMagicule.consume(player, actual)) {
      magicule += actual;
      setChanged();
      return (int) Math.round(actual);
    }
    return 0;
  }

  // ---- Block-entity plumbing ----

  public void serverTick(Level level, BlockPos pos, BlockState state) {
    if (mode.gives()) pushToNeighbours(level, pos);
    int shown = fillLevel();
    // Skip when the computed level equals the last one published; starting at -1 forces one
    // publish after load.
    if (shown == shownLevel) return;
    shownLevel = shown;
    if (state.hasProperty(MagiculeCanisterBlock.LEVEL)
        && state.getValue(MagiculeCanisterBlock.LEVEL) != shown) {
      level.setBlock(pos, state.setValue(MagiculeCanisterBlock.LEVEL, shown), Block.UPDATE_ALL);
    }
  }

  /**
   * Offer magicule to the six neighbours that can receive it, spending at most one transfer's
   * worth per tick across all of them.
   */
  private void pushToNeighbours(Level level, BlockPos pos) {
    if (magicule <= 0) return;
    double budget = transferRate();
    for (var side : Direction.values()) {
      // Stops once the per-tick budget or the stored magicule runs out, so later sides may get
      // nothing this tick.
      if (budget <= 0 || magicule <= 0) return;
      var store = level.getCapability(ModCapabilities.MAGICULE, pos.relative(side), side.getOpposite());
      if (store == null || !store.canReceive()) continue;
      // The neighbour reports how much it really took, and only that amount leaves this canister
      // and the budget.
      double moved = store.receive(Math.min(budget, magicule), false);
      if (moved <= 0) continue;
      magicule -= moved;
      budget -= moved;
      setChanged();
    }
  }

  /** Map stored magicule onto the block's four-step state. At least 1 whenever anything is in. */
  private int fillLevel() {
    double cap = getCapacity();
    // A zero or negative capacity would divide badly, so it shows empty instead.
    if (cap <= 0 || magicule <= 0) return 0;
    // Truncation toward zero, clamped to 1..4: with capacity 1000, 10 stored gives 0.04 -> 1, 600
    // gives 2.4 -> 2, and a full or overfull canister gives 4.
    return Math.max(1, Math.min(4, (int) (magicule / cap * 4.0)));
  }

  // ---- Persistence ----

  @Override
  protected void collectImplicitComponents(DataComponentMap.Builder components) {
    super.collectImplicitComponents(components);
    components.set(ModDataComponents.MAGICULE_STORED.get(), magicule);
    components.set(ModDataComponents.CANISTER_MODE.get(), mode.ordinal());
  }

  @Override
  protected void applyImplicitComponents(DataComponentInput components) {
    super.applyImplicitComponents(components);
    Double stored = components.get(ModDataComponents.MAGICULE_STORED.get());
    // Item data is clamped to 0..capacity, so a stack carried onto a smaller grade cannot overfill
    // it.
    if (stored != null) magicule = Math.max(0, Math.min(stored, getCapacity()));
    Integer saved = components.get(ModDataComponents.CANISTER_MODE.get());
    if (saved != null) mode = CanisterMode.byOrdinal(saved);
  }

  @Override
  public void removeComponentsFromTag(CompoundTag tag) {
    super.removeComponentsFromTag(tag);
    // These keys are carried by the data components, so they are dropped from the tag to avoid
    // storing them twice.
    tag.remove("Magicule");
    tag.remove("Mode");
  }

  @Override
  protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    super.saveAdditional(tag, registries);
    tag.putDouble("Magicule", magicule);
    tag.putInt("Mode", mode.ordinal());
  }

  @Override
  protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    super.loadAdditional(tag, registries);
    magicule = tag.getDouble("Magicule");
    // An unknown or out-of-range saved mode is resolved by CanisterMode.byOrdinal.
    mode = CanisterMode.byOrdinal(tag.getInt("Mode"));
  }

  // ---- Client sync ----

  @Override
  public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
    CompoundTag tag = super.getUpdateTag(registries);
    // The update tag carries the stored amount and mode so clients can show them.
    saveAdditional(tag, registries);
    return tag;
  }

  @Nullable @Override
  public Packet<ClientGamePacketListener> getUpdatePacket() {
    return ClientboundBlockEntityDataPacket.create(this);
  }
}
