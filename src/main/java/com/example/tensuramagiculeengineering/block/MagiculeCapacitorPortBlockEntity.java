package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.menu.MagiculeCapacitorMenu;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.registry.ModCapabilities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A Magicule Capacitor port. Each port scans the box it sits in; while the box forms, all its
 * ports share one store, held by the first port in scan order (the primary), and each port moves
 * magicule in or out of it by its own {@link Mode}.
 */
public class MagiculeCapacitorPortBlockEntity extends BlockEntity implements MagiculeStore, MenuProvider {

    /** How often (in ticks) the structure is re-validated server-side. */
    private static final int VALIDATE_INTERVAL = 20;

    /** Which way a port moves magicule. */
    public enum Mode {
        INPUT("input"),   // pulls from its neighbours and accepts what they push
        OUTPUT("output"), // pushes to its neighbours and lets them draw
        OFF("off");       // neither

        private final String key;

        Mode(String key) {
            this.key = key;
        }

        public String translationKey() {
            return "gui.tensura_magicule_engineering.capacitor.mode." + key;
        }

        public Component label() {
            return Component.translatable(translationKey());
        }

        public Mode next() {
            // Wraps after the last: INPUT, then OUTPUT, then OFF, then INPUT again.
            return values()[(ordinal() + 1) % values().length];
        }

        public static Mode byOrdinal(int ordinal) {
            Mode[] all = values();
            // An out-of-range ordinal falls back to INPUT. A missing Mode key reads as 0, which is
            // INPUT too.
            return ordinal >= 0 && ordinal < all.length ? all[ordinal] : INPUT;
        }
    }

    /** Why a box does not form. */
    public enum Problem {
        /**
         * A formed box has no problem, so NONE carries the "formed" key.
         */
        NONE("formed"),
        TOO_SMALL("too_small"),
        TOO_LARGE("too_large"),
        INCOMPLETE("incomplete"),
        BLOCKED("blocked");

        private final String key;

        Problem(String key) {
            this.key = key;
        }

        public String translationKey() {
            return "message.tensura_magicule_engineering.capacitor." + key;
        }
    }

    /** A formed box: its edges with the shell, its ports in scan order and its cells. */
    private record Box(int width, int height, int depth, List<BlockPos> ports, List<BlockPos> cells) {}

    /**
     * at is null for NONE and TOO_SMALL; box is set only for NONE.
     */
    private record Scan(Problem problem, @Nullable BlockPos at, @Nullable Box box) {}

    /**
     * This port's own magicule. On the primary it is the shared store; on the others it is what
     * they held before joining, handed to the primary on the next validation.
     */
    private double magicule;
    private Mode mode = Mode.INPUT;

    /** The box from the latest scan, null while unformed. Not saved: the next validation rebuilds it. */
    @Nullable
    private Box box;
    /** Whether the box stands; the client learns it from the update tag, without the box. */
    private boolean formed;
    /**
     * A port counts as INCOMPLETE until its first validation says otherwise.
     */
    private Problem problem = Problem.INCOMPLETE;
    @Nullable
    private BlockPos problemAt;

    /** The fill step last published to clients, so the block is only re-sent on a change. */
    private int shownFill = -1;

    /** Magicule this port has moved in the game tick {@link #movedAt}; not saved. */
    private double moved;
    /**
     * -1 matches no game time, so the first budget() call always starts a fresh tick.
     */
    private long movedAt = -1;

    public MagiculeCapacitorPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MAGICULE_CAPACITOR_PORT.get(), pos, state);
    }

    public boolean isFormed() {
        return formed;
    }

    public int getCells() {
        return box == null ? 0 : box.cells().size();
    }

    /** Edge along x, the shell included. */
    public int getWidth() {
        return box == null ? 0 : box.width();
    }

    /** Edge along y, the shell included. */
    public int getHeight() {
        return box == null ? 0 : box.height();
    }

    /** Edge along z, the shell included. */
    public int getDepth() {
        return box == null ? 0 : box.depth();
    }

    public Mode getMode() {
        return mode;
    }

    /** The fill step (0 to {@link CapacitorFill#MAX}) as last synced; the renderer reads it. */
    public int getFill() {
        // shownFill is -1 until the first publish; that reads here as 0.
        return Math.max(0, shownFill);
    }

    public Problem getProblem() {
        return problem;
    }

    /** The offending block, or null when formed or when no single block is at fault. */
    @Nullable
    public BlockPos getProblemAt() {
        return problemAt;
    }

    /** Advance to the next mode and send the change to clients. */
    public Mode cycleMode() {
        mode = mode.next();
        setChanged();
        sync();
        return mode;
    }

    // ---------------------------------------------------------------- MagiculeStore

    /**
     * What this port may still move this tick. Its own pulls and pushes and its neighbours'
     * pushes and draws all count, so a port never moves more than capacitorTransferRate a tick.
     */
    private double budget() {
        // The budget resets on the first call in each game tick. For example, with a rate of 100
        // and 30 moved so far this tick, 70 is left; next tick it is 100 again.
        long now = level == null ? 0 : level.getGameTime();
        if (now != movedAt) {
            movedAt = now;
            moved = 0;
        }
        return InfuserConfig.capacitorTransferRate - moved;
    }

    /** The port holding the shared store: the box's first port while formed, otherwise this one. */
    private MagiculeCapacitorPortBlockEntity pool() {
        // Falls back to this port when the primary's block entity is gone, such as after the
        // primary is broken and before the next validation.
        if (box != null && level != null && !box.ports().get(0).equals(worldPosition)
                && level.getBlockEntity(box.ports().get(0)) instanceof MagiculeCapacitorPortBlockEntity primary) {
            return primary;
        }
        return this;
    }

    @Override
    public double getMagicule() {
        // Every port of a formed box reads the same number from the primary.
        return pool().magicule;
    }

    /** capacitorBaseCapacity plus capacitorCellCapacity per cell while formed; 0 otherwise. */
    @Override
    public double getCapacity() {
        // For example, a base of 1000 and 500 per cell with 4 cells gives 1000 + 500 × 4 = 3000.
        // The box is never synced, so on the client this reads 0.
        return box == null ? 0 : InfuserConfig.capacitorBaseCapacity + InfuserConfig.capacitorCellCapacity * getCells();
    }

    @Override
    public boolean canReceive() {
        return formed && mode == Mode.INPUT;
    }

    @Override
    public boolean canExtract() {
        return formed && mode == Mode.OUTPUT;
    }

    @Override
    public double receive(double amount, boolean simulate) {
        if (amount <= 0 || !canReceive()) return 0;
        // Bounded by the offer, the shared space and what is left of the port's rate this tick.
        double taken = Math.min(Math.min(amount, getSpace()), budget());
        if (taken <= 0) return 0;
        if (!simulate) {
            // The amount counts against this port's rate even though it lands in the primary's
            // store.
            moved += taken;
            MagiculeCapacitorPortBlockEntity pool = pool();
            pool.magicule += taken;
            pool.setChanged();
        }
        return taken;
    }

    @Override
    public double extract(double amount, boolean simulate) {
        if (amount <= 0 || !canExtract()) return 0;
        // Bounded by the shared store, not this port's own magicule.
        double given = Math.min(Math.min(amount, getMagicule()), budget());
        if (given <= 0) return 0;
        if (!simulate) {
            moved += given;
            MagiculeCapacitorPortBlockEntity pool = pool();
            pool.magicule -= given;
            pool.setChanged();
        }
        return given;
    }

    // ---------------------------------------------------------------- ticking

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        // Game time is shared, so every port in the level validates on the same tick.
        if (level.getGameTime() % VALIDATE_INTERVAL == 0) {
            validate(level, pos, state);
        }
        // An unformed port moves nothing; whatever it holds stays with it.
        if (!formed) return;
        if (mode == Mode.INPUT) pull(level, pos);
        else if (mode == Mode.OUTPUT) push(level, pos);
    }

    /** Draws from the neighbours that give, up to one port's rate a tick across all of them. */
    private void pull(Level level, BlockPos pos) {
        for (Direction side : Direction.values()) {
            // Recomputed for each side, since every draw spends both budget and space.
            double want = Math.min(budget(), getSpace());
            if (want <= 0) return;
            // The neighbour is asked for the face that touches this port.
            MagiculeStore store = level.getCapability(ModCapabilities.MAGICULE, pos.relative(side), side.getOpposite());
            // Another port of the same box is skipped, or magicule would only go round the same
            // store.
            if (store == null || !store.canExtract() || sharesPool(store)) continue;
            // A neighbour may give less than asked; only what came back is added.
            double drawn = store.extract(want, false);
            if (drawn <= 0) continue;
            MagiculeCapacitorPortBlockEntity pool = pool();
            pool.magicule += drawn;
            pool.setChanged();
            moved += drawn;
        }
    }

    /** Offers to the neighbours that take, up to one port's rate a tick across all of them. */
    private void push(Level level, BlockPos pos) {
        for (Direction side : Direction.values()) {
            // Recomputed for each side, since every offer that is taken spends budget and store.
            double offer = Math.min(budget(), getMagicule());
            if (offer <= 0) return;
            MagiculeStore store = level.getCapability(ModCapabilities.MAGICULE, pos.relative(side), side.getOpposite());
            if (store == null || !store.canReceive() || sharesPool(store)) continue;
            // Only what the neighbour really took leaves the store and the budget.
            double taken = store.receive(offer, false);
            if (taken <= 0) continue;
            MagiculeCapacitorPortBlockEntity pool = pool();
            pool.magicule -= taken;
            pool.setChanged();
            moved += taken;
        }
    }

    /** A port of the same capacitor: moving magicule to it would only go round in a circle. */
    private boolean sharesPool(MagiculeStore store) {
        // Compared by identity: two ports share a pool only when both resolve to the same primary.
        return store instanceof MagiculeCapacitorPortBlockEntity other && other.pool() == pool();
    }

    // ---------------------------------------------------------------- structure

    /**
     * Re-reads the box: pools the store on the primary, which keeps what fits the capacity,
     * tints the cells, and sets the port's FORMED state to match.
     */
    public void validate(Level level, BlockPos pos, BlockState state) {
        Scan scan = scan(level, pos);
        // Kept so that forming or breaking is synced even when the fill step stays the same.
        boolean wasFormed = formed;
        problem = scan.problem();
        problemAt = scan.at();
        box = scan.box();
        formed = box != null;
        // The store stays with this port while the box is broken, until it forms again.
        if (box != null) {
            double capacity = getCapacity();
            MagiculeCapacitorPortBlockEntity pool = pool();
            // A port that is not the primary: its own magicule must move to the shared store.
            if (pool != this && magicule > 0) {
                // A port that held magicule before joining hands it over; what does not fit is
                // lost, as when a cell is taken out.
                pool.magicule = Math.min(pool.magicule + magicule, capacity);
                magicule = 0;
                pool.setChanged();
                setChanged();
            } else if (pool == this && magicule > capacity) {
                magicule = capacity;
                setChanged();
            }
            // Only the primary tints, so each cell is written once per validation, not once per
            // port.
            if (pool == this) tintCells(level, box.cells());
        }

        // setBlock only on a change, since it notifies neighbours and clients; the guard skips a
        // state without FORMED.
        if (state.hasProperty(MagiculeCapacitorPortBlock.FORMED) && state.getValue(MagiculeCapacitorPortBlock.FORMED) != formed) {
            level.setBlock(pos, state.setValue(MagiculeCapacitorPortBlock.FORMED, formed), Block.UPDATE_ALL);
        }
        int fill = CapacitorFill.level(getMagicule(), getCapacity());
        if (wasFormed != formed || fill != shownFill) {
            shownFill = fill;
            sync();
        }
    }

    /** Sets every cell's FILL to the store's step; only cells that differ are rewritten. */
    private void tintCells(Level level, List<BlockPos> cells) {
        // Reads this port's own magicule, which is the shared store, since only the primary calls
        // this.
        int fill = CapacitorFill.level(magicule, getCapacity());
        for (BlockPos cell : cells) {
            BlockState state = level.getBlockState(cell);
            if (state.hasProperty(MagiculeCapacitorCellBlock.FILL) && state.getValue(MagiculeCapacitorCellBlock.FILL) != fill) {
                level.setBlock(cell, state.setValue(MagiculeCapacitorCellBlock.FILL, fill), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Called as the port is broken: the primary hands the store to another port of the box, so
     * breaking it unforms the capacitor without losing what it held.
     */
    public void handOver(Level level) {
        // Only a port with a box and magicule of its own has anything to pass on.
        if (box == null || magicule <= 0) return;
        for (BlockPos other : box.ports()) {
            // Goes to the first other port in scan order that still has its block entity. If that
            // port is not the next primary, it hands the store on at its next validation once the
            // box forms again.
            if (!other.equals(worldPosition) && level.getBlockEntity(other) instanceof MagiculeCapacitorPortBlockEntity port) {
                port.magicule += magicule;
                port.setChanged();
                // Cleared only once the store has moved; with no other port left, nothing is
                // handed over.
                magicule = 0;
                return;
            }
        }
    }

    /**
     * Finds the box the port sits in: floods the connected shell blocks from the port, then
     * checks the bounding box, whose faces must be all shell and whose inside holds only cells
     * and air.
     */
    private static Scan scan(LevelReader level, BlockPos port) {
        int max = InfuserConfig.capacitorMaxSize;
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // The port is part of the shell, so the flood starts from it.
        seen.add(port);
        queue.add(port);
        int minX = port.getX(), minY = port.getY(), minZ = port.getZ();
        int maxX = minX, maxY = minY, maxZ = minZ;
        while (!queue.isEmpty()) {
            BlockPos at = queue.poll();
            minX = Math.min(minX, at.getX());
            minY = Math.min(minY, at.getY());
            minZ = Math.min(minZ, at.getZ());
            maxX = Math.max(maxX, at.getX());
            maxY = Math.max(maxY, at.getY());
            maxZ = Math.max(maxZ, at.getZ());
            // Stops as soon as an edge passes the maximum, so a large casing wall is never flooded
            // whole.
            if (maxX - minX >= max || maxY - minY >= max || maxZ - minZ >= max) {
                return new Scan(Problem.TOO_LARGE, at, null);
            }
            for (Direction side : Direction.values()) {
                BlockPos next = at.relative(side);
                // The flood crosses all six faces but follows only shell blocks. Cells and air
                // inside are never entered, so the bounds come from the shell alone.
                if (!seen.contains(next) && isShell(level.getBlockState(next))) {
                    seen.add(next);
                    queue.add(next);
                }
            }
        }

        // Bounds are inclusive. For example, min 0 and max 4 make an edge of 5 blocks.
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        int depth = maxZ - minZ + 1;
        int min = InfuserConfig.capacitorMinSize;
        // For example, a minimum of 3 leaves room for a single inside block.
        if (width < min || height < min || depth < min) {
            return new Scan(Problem.TOO_SMALL, null, null);
        }

        List<BlockPos> ports = new ArrayList<>();
        List<BlockPos> cells = new ArrayList<>();
        // The loop runs over x, then y, then z, which fixes the port order. The primary is the
        // port with the lowest x, then the lowest y, then the lowest z.
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    // Any position on a face, edge or corner of the bounds must be shell.
                    boolean shell = x == minX || x == maxX || y == minY || y == maxY || z == minZ || z == maxZ;
                    if (shell) {
                        // The first gap found in that order is the one reported.
                        if (!isShell(state)) return new Scan(Problem.INCOMPLETE, pos, null);
                        if (state.getBlock() instanceof MagiculeCapacitorPortBlock) ports.add(pos);
                    } else if (state.getBlock() instanceof MagiculeCapacitorCellBlock) {
                        cells.add(pos);
                    } else if (!state.isAir()) {
                        return new Scan(Problem.BLOCKED, pos, null);
                    }
                }
            }
        }
        // The lists are copied immutable, so a Box cannot change after the scan.
        return new Scan(Problem.NONE, null, new Box(width, height, depth, List.copyOf(ports), List.copyOf(cells)));
    }

    /** Casing, glass and ports make up the shell. */
    private static boolean isShell(BlockState state) {
        Block block = state.getBlock();
        return block instanceof MagiculeCapacitorCasingBlock || block instanceof MagiculeCapacitorGlassBlock
                || block instanceof MagiculeCapacitorPortBlock;
    }

    private void sync() {
        if (level != null) {
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    // ---------------------------------------------------------------- menu

    @Override
    public Component getDisplayName() {
        return Component.translatable("gui.tensura_magicule_engineering.capacitor.title");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new MagiculeCapacitorMenu(id, inv, this);
    }

    // ---------------------------------------------------------------- persistence

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Only this port's own magicule and mode are saved; the box, formed and the fill are
        // rebuilt by validation.
        tag.putDouble("Magicule", magicule);
        tag.putInt("Mode", mode.ordinal());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        magicule = tag.getDouble("Magicule");
        mode = Mode.byOrdinal(tag.getInt("Mode"));
        // Only present in an update tag: what the renderer draws from.
        formed = tag.getBoolean("Formed");
        // On a world load neither key is present, so formed reads false and shownFill reads 0
        // until the first validation.
        shownFill = tag.getInt("Fill");
    }

    // ---------------------------------------------------------------- client sync

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // The base update tag is empty, so only mode, formed and fill reach the client; magicule
        // does not.
        tag.putInt("Mode", mode.ordinal());
        tag.putBoolean("Formed", formed);
        // getFill turns the unpublished -1 into 0.
        tag.putInt("Fill", getFill());
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
