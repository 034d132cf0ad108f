package com.example.tensuramagiculeengineering.compat.ie;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Every block of a formed drill rig, one block per rig. The parts draw nothing themselves (the
 * master's renderer draws the whole rig), and taking any part away puts the rig's template blocks
 * back.
 */
public class MagiculeDrillBlock extends BaseEntityBlock {

    /** The rig this block belongs to. */
    final IECompat.Variant variant;
    private final MapCodec<MagiculeDrillBlock> codec;

    public MagiculeDrillBlock(Properties properties, IECompat.Variant variant) {
        super(properties);
        this.variant = variant;
        // Each rig's block carries its own Variant, so the codec is built per instance and
        // rebuilds with the same variant.
        this.codec = simpleCodec(p -> new MagiculeDrillBlock(p, variant));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return codec;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MagiculeDrillBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Cutting and the seam are the server's; the client only shows what it is sent.
        if (level.isClientSide) return null;
        // createTickerHelper gives no ticker for any other block entity type.
        return createTickerHelper(type, IECompat.DRILL_ENTITY.get(),
                (lvl, pos, st, be) -> be.serverTick((ServerLevel) lvl));
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // A change to another state of this same block is not a removal. The client does nothing
        // here.
        if (!level.isClientSide && !newState.is(this) && level.getBlockEntity(pos) instanceof MagiculeDrillBlockEntity part) {
            // The master lets go of what it brought up, whether it goes first or with the rest.
            part.dropOutput();
            MagiculeDrillBlockEntity master = part.master();
            // During disassembly each part is unformed first, so master() reads null and the
            // replacement does not start another disassembly.
            if (master != null) master.disassemble();
        }
        // The super call removes the block entity, so it must come after the part is read.
        super.onRemove(state, level, pos, newState, moving);
    }
}
