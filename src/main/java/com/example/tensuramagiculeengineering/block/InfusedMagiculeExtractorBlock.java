package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The infused grade of the {@link MagiculeExtractorBlock}: the same block with the same
 * {@link MagiculeExtractorBlock#LIT} state, whose block entity holds more and hands it out faster.
 */
public class InfusedMagiculeExtractorBlock extends MagiculeExtractorBlock {

    /**
     * Its own codec, so the infused block is serialized as itself and not as the base extractor.
     */
    public static final MapCodec<InfusedMagiculeExtractorBlock> CODEC = simpleCodec(InfusedMagiculeExtractorBlock::new);

    public InfusedMagiculeExtractorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // Without this override the base extractor's codec would be returned.
        return CODEC;
    }

    @Override
    protected BlockEntityType<MagiculeExtractorBlockEntity> type() {
        // This type alone makes the infused block's entity hold more and hand out faster than the
        // base grade.
        return ModBlockEntities.INFUSED_MAGICULE_EXTRACTOR.get();
    }
}
