package com.example.tensuramagiculeengineering.compat.ie;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.world.DrillReserves;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import blusunrize.immersiveengineering.api.energy.MutableEnergyStorage;
import blusunrize.immersiveengineering.api.multiblocks.TemplateMultiblock;

import org.jetbrains.annotations.Nullable;

/**
 * One block of a formed drill rig. Every part knows where its master is; the master, in the
 * trigger's place, does the work.
 *
 * <p>While cutting, the master draws its rig's flux every tick from its buffer, and after its
 * rig's ticks per piece brings up one piece into its output: magic ore, deepslate magic ore or,
 * now and then, a magic crystal, by the configured weights. Each piece comes out of the easy seam
 * under the master's chunk; once that seam is spent a piece takes drillDepletedSlowdown times as
 * long and the rig shows amber, but it never stops.
 */
public class MagiculeDrillBlockEntity extends BlockEntity {

    /**
     * Items are looked up by id only when rolled. If Tensura is absent, the lookup finds nothing
     * and the roll yields nothing.
     */
    private static final ResourceLocation ORE = ResourceLocation.fromNamespaceAndPath("tensura", "magic_ore");
    private static final ResourceLocation DEEPSLATE = ResourceLocation.fromNamespaceAndPath("tensura", "deepslate_magic_ore");
    /** The shard: a crystal, which is what the rig used to bring up. */
    private static final ResourceLocation SHARD = ResourceLocation.fromNamespaceAndPath("tensura", "low_quality_magic_crystal");
    /** How often the master sends its figures to clients for the tooltip, in ticks. */
    private static final int SYNC_INTERVAL = 20;

    private boolean formed;
    /** From the master to this part; zero on the master. */
    private BlockPos offset = BlockPos.ZERO;
    /** The way the rig faces, away from the face that was struck. */
    private Direction facing = Direction.NORTH;
    /** Flux only comes in from outside; the rig spends it itself. */
    final MutableEnergyStorage energy;
    /** What the rig has brought up; a cut piece waits until a slot takes it. */
    final ItemStackHandler output = new ItemStackHandler(9) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };
    /** Ticks cut toward the next piece. */
    private int progress;
    /** Whether the seam under the master's chunk was spent at the last tick. */
    private boolean depleted;
    /** Pieces left in that seam at the last tick. */
    private int reserve;

    public MagiculeDrillBlockEntity(BlockPos pos, BlockState state) {
        // The constructor reads the block state through variant(), so the state must be a
        // MagiculeDrillBlock or the cast in variant() throws.
        super(IECompat.DRILL_ENTITY.get(), pos, state);
        // The capacity is read from the config once, when the entity is made. The cast drops the
        // fraction, so 12345.9 becomes 12345.
        int capacity = (int) variant().spec.energyCapacity().getAsDouble();
        // Insert is capped at the capacity and extract at zero, so nothing outside can draw flux
        // from the rig.
        this.energy = new MutableEnergyStorage(capacity, capacity, 0);
    }

    /** The rig this part belongs to. */
    public IECompat.Variant variant() {
        return ((MagiculeDrillBlock) getBlockState().getBlock()).variant;
    }

    /** Makes this block a part of a formed rig, {@code offset} away from its master. */
    void form(BlockPos offset, Direction facing) {
        this.formed = true;
        this.offset = offset;
        this.facing = facing;
        sync();
    }

    void unform() {
        formed = false;
        setChanged();
    }

    public boolean isFormed() {
        return formed;
    }

    public boolean isMaster() {
        // A zero offset holds whether or not the rig is formed, so pair this with isFormed.
        return offset.equals(BlockPos.ZERO);
    }

    public Direction getFacing() {
        return facing;
    }

    /** The master of the formed rig this is part of (itself on the master), or null when unformed. */
    @Nullable
    public MagiculeDrillBlockEntity master() {
        if (!formed || level == null) return null;
        if (isMaster()) return this;
        // The master must itself still be formed. A part whose master is gone or unformed reads as
        // unformed.
        return level.getBlockEntity(worldPosition.subtract(offset)) instanceof MagiculeDrillBlockEntity master && master.formed
                ? master : null;
    }

    public int getEnergyStored() {
        return energy.getEnergyStored();
    }

    public int getEnergyCapacity() {
        return energy.getMaxEnergyStored();
    }

    public int getProgress() {
        return progress;
    }

    /** Ticks of cutting per piece, drillDepletedSlowdown times as many once the seam is spent. */
    public int getTicksPerPiece() {
        int ticks = variant().spec.ticksPerPiece().getAsInt();
        // For 200 ticks and a slowdown of 2.5 this gives 500. The ceiling rounds up, so 3 * 1.5
        // gives 5.
        return depleted ? (int) Math.ceil(ticks * InfuserConfig.drillDepletedSlowdown) : ticks;
    }

    public boolean isDepleted() {
        return depleted;
    }

    public int getReserve() {
        return reserve;
    }

    void serverTick(ServerLevel level) {
        // Only the formed master works. Other parts tick and return.
        if (!formed || !isMaster()) return;
        ChunkPos chunk = new ChunkPos(worldPosition);
        DrillReserves reserves = DrillReserves.get(level);
        reserve = reserves.remainingIn(level, chunk);
        // The seam can run out under a working rig, or be drained by command, at any tick.
        boolean spent = reserve <= 0;
        // A change in depletion is sent at once, so the amber tint shows without waiting for the
        // periodic sync.
        if (spent != depleted) {
            depleted = spent;
            sync();
        } else if (level.getGameTime() % SYNC_INTERVAL == 0) {
            sync();
        }

        // Progress can already be at the goal when the last piece found no room. Then no flux is
        // drawn and only the output is retried.
        if (progress < getTicksPerPiece()) {
            int draw = (int) variant().spec.energyPerTick().getAsDouble();
            // A tick is cut only when the buffer can pay for all of it.
            if (energy.getEnergyStored() < draw) return;
            energy.setStoredEnergy(energy.getEnergyStored() - draw);
            progress++;
            setChanged();
            // On the tick that reaches the goal, the piece is brought up in that same tick.
            if (progress < getTicksPerPiece()) return;
        }

        // The roll is made again each tick the output is full, so a waiting piece may change kind.
        ItemStack piece = roll(level.getRandom());
        if (!piece.isEmpty()) {
            int slot = freeSlot(piece);
            // With no room, progress and reserve stay as they are and the rig idles without
            // drawing flux.
            if (slot < 0) return;
            output.insertItem(slot, piece, false);
        }
        // An empty roll still counts as a piece: progress resets and the seam is drawn down.
        progress = 0;
        // A spent seam is never drawn below zero. The pre-decrement updates the cached reserve as
        // well.
        if (!spent) reserves.set(chunk, --reserve);
        setChanged();
    }

    /** One piece by the configured weights; nothing when every weight is zero or Tensura is absent. */
    private static ItemStack roll(RandomSource random) {
        int ore = InfuserConfig.drillOreWeight;
        int deepslate = InfuserConfig.drillDeepslateWeight;
        // With weights 60, 30 and 10 the total is 100: a pick of 0 to 59 gives ore, 60 to 89
        // deepslate ore, and 90 to 99 a shard.
        int total = ore + deepslate + InfuserConfig.drillShardWeight;
        // nextInt needs a positive bound.
        if (total <= 0) return ItemStack.EMPTY;
        int pick = random.nextInt(total);
        ResourceLocation id = pick < ore ? ORE : pick < ore + deepslate ? DEEPSLATE : SHARD;
        return BuiltInRegistries.ITEM.getOptional(id).map(item -> new ItemStack(item)).orElse(ItemStack.EMPTY);
    }

    private int freeSlot(ItemStack piece) {
        for (int i = 0; i < output.getSlots(); i++) {
            // The insert only simulates here. Pieces are single items, so a slot either takes the
            // whole piece or none of it.
            if (output.insertItem(i, piece, true).isEmpty()) return i;
        }
        return -1;
    }

    /** Drops what the master holds where it stands; other parts hold nothing. */
    void dropOutput() {
        if (!isMaster() || level == null) return;
        for (int i = 0; i < output.getSlots(); i++) {
            Block.popResource(level, worldPosition, output.getStackInSlot(i));
            // Slots are emptied so that a later call drops nothing twice.
            output.setStackInSlot(i, ItemStack.EMPTY);
        }
    }

    /** Puts the rig's template blocks back in place of every part; called on the master. */
    void disassemble() {
        IECompat.Rig rig = variant().multiblock;
        // The master's offset from the origin is turned by the facing and subtracted, which undoes
        // the transform used to place and form the rig.
        BlockPos origin = worldPosition.subtract(TemplateMultiblock.getAbsoluteOffset(rig.getMasterFromOriginOffset(), false, facing));
        rig.disassemble(level, origin, false, facing);
    }

    /** Saves, and sends the figures the tooltip and renderer read to clients. */
    private void sync() {
        setChanged();
        // The old and new states are the same. UPDATE_CLIENTS only resends the block entity data,
        // with no neighbour updates.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean("Formed", formed);
        tag.putLong("Offset", offset.asLong());
        tag.putString("Facing", facing.getName());
        tag.put("Energy", energy.serializeNBT(registries));
        tag.put("Output", output.serializeNBT(registries));
        tag.putInt("Progress", progress);
        tag.putBoolean("Depleted", depleted);
        tag.putInt("Reserve", reserve);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        formed = tag.getBoolean("Formed");
        offset = BlockPos.of(tag.getLong("Offset"));
        Direction saved = Direction.byName(tag.getString("Facing"));
        // A missing or unknown name falls back to north.
        facing = saved != null ? saved : Direction.NORTH;
        // Without a saved buffer, the energy stays empty as constructed.
        if (tag.contains("Energy")) energy.deserializeNBT(registries, tag.get("Energy"));
        output.deserializeNBT(registries, tag.getCompound("Output"));
        progress = tag.getInt("Progress");
        depleted = tag.getBoolean("Depleted");
        reserve = tag.getInt("Reserve");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients get every saved field, including the output, the progress and the reserve.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
