package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The heavier grade of the {@link MagiculeConduitBlock}: the same block, joining the same
 * networks, whose segments hold and move more magicule.
 */
public class MagisteelConduitBlock extends MagiculeConduitBlock {

    /**
     * Its own codec, so the subclass is rebuilt as itself rather than as the plain conduit.
     */
    public static final MapCodec<MagisteelConduitBlock> CODEC = simpleCodec(MagisteelConduitBlock::new);

    public MagisteelConduitBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockEntityType<MagiculeConduitBlockEntity> type() {
        // The block entity class is shared with the plain conduit; only this type marks the
        // magisteel grade.
        return ModBlockEntities.MAGISTEEL_CONDUIT.get();
    }
}
