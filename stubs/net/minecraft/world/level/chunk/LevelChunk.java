// Stand-in for Minecraft's LevelChunk: one 16x16 column of a level, its block states (air left
// out) and block entities.
package net.minecraft.world.level.chunk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class LevelChunk {
    private final Level level;
    private final int x;
    private final int z;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /** The states set in this chunk, by position. */
    public Map<BlockPos, BlockState> getBlockStates() {
        return Collections.unmodifiableMap(states);
    }

    /**
     * Writes the state and returns the old one, or null if nothing changed. As in the game the old
     * state's onRemove runs after the write, then the new state's onPlace, then the block entity
     * of an EntityBlock is made (or kept and given the new state).
     */
    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        // Unlike the game, no section, heightmap, light or unsaved-flag update happens, and no
        // block-entity ticker is set.
        BlockState old = getBlockState(pos);
        if (old == state) return null;
        pos = pos.immutable();
        if (state == Blocks.AIR.defaultBlockState()) states.remove(pos);
        else states.put(pos, state);
        Block block = state.getBlock();
        if (!level.isClientSide) old.onRemove(level, pos, state, isMoving);
        else if (!old.is(block) && old.hasBlockEntity()) removeBlockEntity(pos);
        if (!getBlockState(pos).is(block)) return null;
        if (!level.isClientSide) state.onPlace(level, pos, old, isMoving);
        if (state.hasBlockEntity()) {
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity != null && !blockEntity.getType().isValid(state)) {
                removeBlockEntity(pos);
                blockEntity = null;
            }
            if (blockEntity == null) {
                blockEntity = ((EntityBlock) block).newBlockEntity(pos, state);
                if (blockEntity != null) addAndRegisterBlockEntity(blockEntity);
            } else {
                blockEntity.setBlockState(state);
            }
        }
        return old;
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return Collections.unmodifiableMap(blockEntities);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        blockEntity.setLevel(level);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
    }

    public void addAndRegisterBlockEntity(BlockEntity blockEntity) {
        setBlockEntity(blockEntity);
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = blockEntities.remove(pos);
        if (blockEntity != null) blockEntity.setRemoved();
    }

    @Override
    public String toString() {
        return "LevelChunk[" + x + ", " + z + "]";
    }
}
