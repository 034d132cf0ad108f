package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.registry.ModCapabilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One conduit segment, shared by both conduit grades. Touching conduits of either grade form one
 * network, which every tick feeds what it holds in transit to the neighbouring stores that take
 * magicule, then draws on the ones that give it. The whole network moves at most its slowest
 * segment's transfer rate a tick each way, and {@link InfuserConfig#conduitLoss} of what it sends
 * never arrives. A plain segment holds {@link InfuserConfig#conduitCapacity} and moves
 * {@link InfuserConfig#conduitTransferRate}; a magisteel one uses the {@code magisteelConduit}
 * settings instead. Devices that push into a segment hand their magicule to the network.
 */
public class MagiculeConduitBlockEntity extends BlockEntity implements MagiculeStore {

    /** What a network holds in transit and can hold, totalled over its segments. */
    public record NetworkStats(double stored, double capacity) {
    }

    /** A network's segments and the magicule stores next to them, each listed once. */
    private record Network(List<MagiculeConduitBlockEntity> segments, Set<MagiculeStore> stores) {
    }

    /** This segment's share of what the network holds in transit. */
    private double magicule = 0;
    /** The game tick this segment last moved with its network; not saved. */
    private long movedAt = -1;

    public MagiculeConduitBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Whether this is the magisteel grade, told apart by the type it was registered under. */
    private boolean magisteel() {
        return getType() == ModBlockEntities.MAGISTEEL_CONDUIT.get();
    }

    private double transferRate() {
        return magisteel() ? InfuserConfig.magisteelConduitTransferRate : InfuserConfig.conduitTransferRate;
    }

    /** Walks this segment's network and totals what its segments hold and can hold. */
    public NetworkStats surveyNetwork() {
        double stored = 0, capacity = 0;
        // The network is walked afresh on every call, so the cost grows with its size.
        for (MagiculeConduitBlockEntity segment : walk().segments()) {
            stored += segment.magicule;
            capacity += segment.getCapacity();
        }
        return new NetworkStats(stored, capacity);
    }

    public void serverTick(Level level) {
        long now = level.getGameTime();
        // The first segment of a network to tick moves the whole network; the others skip.
        if (movedAt == now) return;
        Network network = walk();
        // walk() always includes this segment, so rate ends below Double.MAX_VALUE.
        double stored = 0, capacity = 0, rate = Double.MAX_VALUE;
        for (MagiculeConduitBlockEntity segment : network.segments()) {
            // Every segment is marked, so the rest of this network skips this tick. movedAt is not
            // saved, so after loading the first tick always moves.
            segment.movedAt = now;
            stored += segment.magicule;
            capacity += segment.getCapacity();
            // A run of both grades moves at the slower grade's rate.
            rate = Math.min(rate, segment.transferRate());
        }

        // With a loss of 0.1, keep is 0.9: sending 100 takes 100 from the network and delivers 90.
        double keep = 1 - InfuserConfig.conduitLoss;
        double budget = rate;
        Set<MagiculeStore> fed = new HashSet<>();
        for (MagiculeStore store : network.stores()) {
            // Stores are fed in the order the walk found them, so nearer ones are served first
            // once budget or stock runs low.
            if (budget <= 0 || stored <= 0) break;
            // The two infuser toggles are the conduits' own; every other neighbour says for itself.
            if (!(store instanceof MagiculeInfuserBlockEntity ? InfuserConfig.conduitsFeedInfusers : store.canReceive())) continue;
            // The network spends what the store would take; only the part that survives the loss
            // arrives.
            double sent = store.receive(Math.min(budget, stored), true);
            if (sent <= 0) continue;
            store.receive(sent * keep, false);
            stored -= sent;
            budget -= sent;
            fed.add(store);
        }

        // A draw is capped by both the rate and the free room. With capacity 1000, 950 stored and
        // a rate of 200, room is 50.
        double room = Math.min(rate, capacity - stored);
        for (MagiculeStore store : network.stores()) {
            if (room <= 0) break;
            // A store fed this tick is not drawn on, so a battery does not cycle through the network.
            if (!(store instanceof MagiculeInfuserBlockEntity ? InfuserConfig.conduitsDrainInfusers : store.canExtract())
                    || fed.contains(store)) continue;
            // This is a real extraction; only what actually came out is counted.
            double drawn = store.extract(room, false);
            stored += drawn;
            room -= drawn;
        }

        // What is in transit is spread over the segments by capacity, so every segment has room
        // in proportion for devices that push into it.
        for (MagiculeConduitBlockEntity segment : network.segments()) {
            // With 300 stored over a capacity of 1000, a segment of capacity 100 holds 30. A zero
            // total capacity leaves every segment empty rather than dividing by zero.
            segment.magicule = capacity > 0 ? stored * segment.getCapacity() / capacity : 0;
            segment.setChanged();
        }
    }

    /** Finds every conduit joined to this one, and the magicule stores next to any of them. */
    private Network walk() {
        // A breadth-first walk. It indexes the list because segments are added while it runs.
        List<MagiculeConduitBlockEntity> segments = new ArrayList<>(List.of(this));
        Set<MagiculeStore> stores = new LinkedHashSet<>();
        // Positions are visited once, so a store touching several segments is reached only through
        // the first face found.
        Set<BlockPos> seen = new HashSet<>(Set.of(worldPosition));
        for (int i = 0; i < segments.size(); i++) {
            BlockPos at = segments.get(i).worldPosition;
            for (Direction side : Direction.values()) {
                BlockPos next = at.relative(side);
                if (!seen.add(next)) continue;
                // A neighbouring conduit joins the network as a segment and is never listed as a
                // store.
                if (level.getBlockEntity(next) instanceof MagiculeConduitBlockEntity segment) {
                    segments.add(segment);
                    continue;
                }
                // The store is asked for on its face that points back at this segment.
                MagiculeStore store = level.getCapability(ModCapabilities.MAGICULE, next, side.getOpposite());
                if (store != null) stores.add(store);
            }
        }
        return new Network(segments, stores);
    }

    @Override
    public double getMagicule() {
        return magicule;
    }

    @Override
    public double getCapacity() {
        return magisteel() ? InfuserConfig.magisteelConduitCapacity : InfuserConfig.conduitCapacity;
    }

    @Override
    public double receive(double amount, boolean simulate) {
        double taken = Math.min(amount, getSpace());
        // A zero or negative amount, or a full segment, takes nothing.
        if (taken <= 0) return 0;
        if (!simulate) {
            magicule += taken;
            setChanged();
        }
        return taken;
    }

    @Override
    public double extract(double amount, boolean simulate) {
        // A zero or negative amount, or an empty segment, gives nothing.
        double given = Math.min(amount, magicule);
        if (given <= 0) return 0;
        if (!simulate) {
            magicule -= given;
            setChanged();
        }
        return given;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("Magicule", magicule);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without the key loads as 0.
        magicule = tag.getDouble("Magicule");
    }
}
