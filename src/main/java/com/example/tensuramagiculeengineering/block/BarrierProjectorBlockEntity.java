/*
 * Runs a magicule-fed barrier block. A player attunes a barrier spell they know through attune,
 * magicule comes in through receive, and serverTick checks every power condition each tick. While
 * powered it pays the tick cost, keeps the field registered with BarrierFields at the crystal
 * tier's radius, and periodically calls applyInside. applyInside reuses or recreates one hidden
 * applicator entity, tracked by applicatorId and applicatorFor. Losing power, re-attuning or
 * shutDown clears the field and discards that entity. The full save data also serves as the client
 * update tag.
 */
package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.barrier.BarrierFields;
import com.example.tensuramagiculeengineering.barrier.BarrierTier;
import com.example.tensuramagiculeengineering.compat.TensuraBarriers;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.menu.BarrierProjectorMenu;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The Barrier Projector. Holds an attuned {@link #spell barrier} and magicule,
 * and while powered keeps a barrier field registered with {@link BarrierFields}
 * plus, every few ticks, applies the barrier's effect to everything inside
 * through a single hidden applicator entity. The crystal's tier sets the radius.
 */
public class BarrierProjectorBlockEntity extends BlockEntity implements MagiculeStore, MenuProvider {

    /**
     * Raised only by receive and lowered only by the per-tick cost in serverTick, because extract
     * never removes anything.
     */
    private double magicule = 0;
    /** The attuned barrier's spell id; null until a player attunes the projector. */
    @Nullable private ResourceLocation spell;
    /**
     * UUID of the attuning player. It is looked up in the level on every tick, and the projector
     * stays unpowered while that player cannot be found there.
     */
    @Nullable private UUID ownerId;
    private String ownerName = "";
    /**
     * Result of the previous tick's power check. It is compared with the new result to detect the
     * switch-off and to decide when to resync clients.
     */
    private boolean running = false;
    /** Radius mirrored to the client (the crystal's tier), so the screen can say it. */
    private double syncedRadius = 0;

    /** The casting crystal — one slot; its item's tier sets the reach. */
    private final ItemStackHandler crystal = new ItemStackHandler(1) {
        // Only items that BarrierTier counts as fuel can be inserted.
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return BarrierTier.isFuel(stack);
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        // Marks the block dirty and pushes an update, so clients see the new crystal and the
        // radius that follows from it.
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            sync();
        }
    };

    /**
     * Counts down once per powered tick. It starts at 0 and is not saved, so the first powered
     * tick after placing or loading applies the effect at once (0 becomes -1, which is <= 0).
     */
    private int effectCooldown = 0;
    /** The hidden applicator carrying the (server-only) spell instance. */
    @Nullable private UUID applicatorId;
    /**
     * The spell the current applicator was built for; applyInside replaces the applicator when
     * this differs from spell.
     */
    @Nullable private ResourceLocation applicatorFor;

    public BarrierProjectorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BARRIER_PROJECTOR.get(), pos, state);
    }

    @Nullable public ResourceLocation getSpell() { return spell; }
    public String getOwnerName() { return ownerName; }
    public boolean isRunning() { return running; }
    public ItemStackHandler getCrystal() { return crystal; }
    public ItemStack getCrystalStack() { return crystal.getStackInSlot(0); }

    /**
     * Derived from whatever stack is in the crystal slot right now, so swapping crystals changes
     * the tier immediately.
     */
    public BarrierTier getTier() { return BarrierTier.of(crystal.getStackInSlot(0)); }

    /** The radius to show: synced value on the client, derived everywhere else. */
    public double getRadius() {
        // The client returns the Radius value read from the update tag; the server computes it
        // from the tier.
        return level != null && level.isClientSide ? syncedRadius : getTier().radius();
    }

    /** Attune to (or clear) a player's known barrier. Returns success for feedback. */
    public boolean attune(LivingEntity player, @Nullable ResourceLocation next) {
        // A null spell clears attunement and always succeeds. A non-null spell must be known by
        // the player and be a barrier in this level.
        if (next != null && !TensuraBarriers.knows(player, next)) return false;
        if (next != null && level != null && !TensuraBarriers.isBarrier(level, next)) return false;
        this.spell = next;
        this.ownerId = next == null ? null : player.getUUID();
        this.ownerName = next == null ? "" : player.getName().getString();
        // The old applicator carries the previous spell, so it is dropped and the next effect pass
        // builds a new one.
        discardApplicator();
        setChanged();
        sync();
        return true;
    }

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        // Re-read from config on every tick, so config changes apply without a reload.
        double cost = InfuserConfig.projectorTickCost;
        LivingEntity owner = resolveOwner(level);
        BarrierTier tier = getTier();
        // All six conditions must hold. For example, with a cost of 10 and 5 stored magicule the
        // projector stays off and nothing is deducted.
        boolean powered = spell != null
                && tier.isActive()
                && TensuraBarriers.isAvailable()
                && magicule >= cost
                && owner != null
                && TensuraBarriers.knows(owner, spell); // unlearned barrier -> stands down

        if (powered) {
            magicule -= cost;
            // Re-registered on every powered tick, so a crystal swap changes the field radius on
            // the next tick.
            BarrierFields.set(level, pos, tier.radius());
            if (--effectCooldown <= 0) {
                // The max guards a configured interval of 0 or less, which would otherwise reset
                // to a non-positive value; with 20 the effect fires every 20 powered ticks.
                effectCooldown = Math.max(1, InfuserConfig.projectorEffectTicks);
                applyInside(level, pos, owner);
            }
        } else if (running) {
            // just switched off: take the field down and drop the applicator
            BarrierFields.clear(level, pos);
            discardApplicator();
        }

        // Clients are only updated when the state flips, not every tick.
        if (powered != running) {
            running = powered;
            sync();
        }
        // The block state is rewritten only when LIT differs, which avoids a block update every
        // tick.
        if (state.hasProperty(BarrierProjectorBlock.LIT)
                && state.getValue(BarrierProjectorBlock.LIT) != powered) {
            level.setBlock(pos, state.setValue(BarrierProjectorBlock.LIT, powered), Block.UPDATE_ALL);
        }
        setChanged();
    }

    private void applyInside(Level level, BlockPos pos, LivingEntity owner) {
        Entity applicator = findApplicator(level);
        // A new applicator is made when none is tracked, the tracked one is gone or dead, or the
        // spell changed. The caller only runs this while powered, so spell is non-null here.
        if (applicator == null || !spell.equals(applicatorFor)) {
            discardApplicator();
            int ticks = Math.max(1, InfuserConfig.projectorEffectTicks);
            // Passes the interval and twenty times it, for example 20 and 400.
            applicator = TensuraBarriers.applicator(level, pos, spell, owner, ticks, ticks * 20);
            applicatorId = applicator == null ? null : applicator.getUUID();
            applicatorFor = spell;
        }
        // If no applicator could be made, this pass does nothing. applicatorId stays null, so the
        // next pass tries again.
        if (applicator == null) return;

        double r = getTier().radius();
        // The box is the block cube grown by r on each side. The distance check below trims it to
        // a sphere around the block centre: with r = 8, an entity 8 blocks off on two axes is
        // about 11.3 away and is skipped.
        AABB box = new AABB(pos).inflate(r);
        java.util.List<LivingEntity> inside = level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e.isAlive() && (InfuserConfig.projectorAffectsOwner || !e.getUUID().equals(ownerId)));
        double r2 = r * r;
        for (LivingEntity e : inside) {
            if (e.distanceToSqr(pos.getCenter()) <= r2) TensuraBarriers.applyEffect(applicator, e);
        }
    }

    @Nullable
    private Entity findApplicator(Level level) {
        // Returns null off the server. A missing or dead entity also forgets the stored id, so the
        // next pass creates a new one.
        if (applicatorId == null || !(level instanceof ServerLevel sl)) return null;
        Entity e = sl.getEntity(applicatorId);
        if (e == null || !e.isAlive()) { this.applicatorId = null; return null; }
        return e;
    }

    /**
     * Tracking is reset even when level is null or no live entity was found.
     */
    private void discardApplicator() {
        if (level != null) {
            Entity e = findApplicator(level);
            if (e != null) e.discard();
        }
        applicatorId = null;
        applicatorFor = null;
    }

    /** Removed-block drop: the crystal rides out with the block. */
    public void dropContents(Level level, BlockPos pos) {
        // Only the crystal drops; stored magicule is lost with the block.
        Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(),
                crystal.getStackInSlot(0));
    }

    /** Take the field down and drop the applicator. */
    public void shutDown() {
        if (level != null && !level.isClientSide) BarrierFields.clear(level, getBlockPos());
        discardApplicator();
        this.running = false;
    }

    @Nullable
    private LivingEntity resolveOwner(Level level) {
        // Resolves only if the owner is an entity in this server level; otherwise returns null,
        // which leaves the projector unpowered.
        if (ownerId == null || !(level instanceof ServerLevel sl)) return null;
        return sl.getEntity(ownerId) instanceof LivingEntity le ? le : null;
    }

    private void sync() {
        // Passing the same old and new state just asks the level to resend this block entity's
        // update packet.
        if (level != null) level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    // ===== MagiculeStore =====

    @Override public double getMagicule() { return magicule; }
    @Override public double getCapacity() { return InfuserConfig.projectorCapacity; }

    @Override
    public double receive(double amount, boolean simulate) {
        // Clamped to getSpace(), so a full store or a non-positive amount gives taken <= 0.
        double taken = Math.min(amount, getSpace());
        if (taken <= 0) return 0;
        // A simulated call reports the amount without changing the store.
        if (!simulate) { magicule += taken; setChanged(); }
        return taken;
    }

    /**
     * Magicule never leaves through the store interface; canExtract below reports the same.
     */
    @Override
    public double extract(double amount, boolean simulate) { return 0; }

    @Override
    public boolean canExtract() { return false; }

    // ===== persistence & sync =====

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("Magicule", magicule);
        // Omitted when unattuned; on load a missing key reads back as null.
        if (spell != null) tag.putString("Spell", spell.toString());
        if (ownerId != null) tag.putUUID("Owner", ownerId);
        tag.putString("OwnerName", ownerName);
        tag.putBoolean("Running", running);
        // Synced so the client can show the size without re-deriving it.
        tag.putDouble("Radius", getTier().radius());
        tag.put("Crystal", crystal.serializeNBT(registries));
        // A stale applicator UUID is re-validated (and replaced) at runtime.
        if (applicatorId != null) tag.putUUID("Applicator", applicatorId);
    }

    /**
     * Also runs on the client from the update tag, which is how syncedRadius and running reach the
     * screen.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        magicule = tag.getDouble("Magicule");
        // tryParse yields null for a malformed id, which leaves the projector unattuned.
        spell = tag.contains("Spell") ? ResourceLocation.tryParse(tag.getString("Spell")) : null;
        ownerId = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        ownerName = tag.getString("OwnerName");
        running = tag.getBoolean("Running");
        syncedRadius = tag.getDouble("Radius");
        if (tag.contains("Crystal")) {
            crystal.deserializeNBT(registries, tag.getCompound("Crystal"));
        }
        applicatorId = tag.hasUUID("Applicator") ? tag.getUUID("Applicator") : null;
        // Assumes the saved applicator belongs to the loaded spell; findApplicator still checks
        // that the entity exists and is alive.
        applicatorFor = spell;
    }

    /**
     * The full save data is the update payload, including owner name, running state and radius.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ===== MenuProvider =====

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new BarrierProjectorMenu(id, inv, this);
    }
}
