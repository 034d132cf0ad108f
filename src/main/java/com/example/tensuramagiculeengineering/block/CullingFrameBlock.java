package com.example.tensuramagiculeengineering.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One of the 26 frames an {@link AdvancedCullingFieldBlock} places around itself. The frames only
 * take up the rig's space: the rig is drawn by the core. Breaking any frame takes the whole rig
 * and its core down.
 */
public class CullingFrameBlock extends Block {

    public static final MapCodec<CullingFrameBlock> CODEC = simpleCodec(CullingFrameBlock::new);

    public CullingFrameBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The core's renderer draws the whole rig over the frames.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // A frame swapped for another frame state does not count; only a real removal pulls the
        // rig down.
        if (!level.isClientSide && !newState.is(this)) {
            // A frame sits at x and z -1..1 and y 0..2 from its core, so the core is found the
            // other way round. Frames removed by the dismantling itself find it guarded and return.
            for (int y = -2; y <= 0; y++) {
                for (int x = -1; x <= 1; x++) {
                    for (int z = -1; z <= 1; z++) {
                        BlockPos core = pos.offset(x, y, z);
                        // Every core in reach is dismantled, not only the first one found.
                        if (level.getBlockState(core).getBlock() instanceof AdvancedCullingFieldBlock) {
                            AdvancedCullingFieldBlock.dismantle(level, core, true);
                        }
                    }
                }
            }
        }
        // Runs after the dismantling, so the frame's own removal still completes.
        super.onRemove(state, level, pos, newState, moving);
    }
}
