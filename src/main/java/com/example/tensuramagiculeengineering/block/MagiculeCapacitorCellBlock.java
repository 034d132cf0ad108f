package com.example.tensuramagiculeengineering.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A Magicule Cell: inside a capacitor's shell, each one adds capacitorCellCapacity to the store.
 * Its FILL is set by the capacitor and tints it through {@link CapacitorFill#tint}.
 */
public class MagiculeCapacitorCellBlock extends Block {

    /**
     * The scan recognises cells by class with instanceof, so any subclass also counts. A cell
     * counts only inside the shell; one in a shell position fails the shell check.
     */
    public static final MapCodec<MagiculeCapacitorCellBlock> CODEC = simpleCodec(MagiculeCapacitorCellBlock::new);

    /** How full the capacitor around it is: 0 when empty, otherwise 1 to {@link CapacitorFill#MAX}. */
    public static final IntegerProperty FILL = IntegerProperty.create("fill", 0, CapacitorFill.MAX);

    public MagiculeCapacitorCellBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new cell starts at FILL 0; the primary port rewrites it at its next validation.
        registerDefaultState(this.stateDefinition.any().setValue(FILL, 0));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FILL is written by the port's tintCells; nothing in this block changes it.
        builder.add(FILL);
    }
}
