package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.network.ModNetwork;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A field panel of a formed research station, painted by its Sage Terminal. Using a panel opens
 * the research tree at that terminal.
 */
public class ResearchFieldBlock extends Block {

    public static final MapCodec<ResearchFieldBlock> CODEC = simpleCodec(ResearchFieldBlock::new);

    /** The panel's outer face: up on the roof, sideways on the walls. */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public ResearchFieldBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A panel placed without a facing is taken to be on the roof.
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // The client reports success at once, and the server opens the tree.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // Up to 196 positions are scanned: four layers, each seven by seven.
        BlockPos terminal = terminalFor(level, pos);
        // Using a panel that no formed terminal claims passes the click on instead of consuming
        // it.
        if (terminal == null || !(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;
        ModNetwork.openResearch(serverPlayer, terminal);
        return InteractionResult.CONSUME;
    }

    /** The formed terminal whose structure holds the panel at {@code panel}, or null. */
    @Nullable
    private static BlockPos terminalFor(Level level, BlockPos panel) {
        // Panels stand two to five layers above their terminal and at most three blocks to either
        // side of it, whatever the structure's rotation.
        for (int y = -5; y <= -2; y++) {
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    BlockPos at = panel.offset(x, y, z);
                    // Only a formed terminal can own panels, so the structure check is skipped for
                    // any other block.
                    if (!(level.getBlockEntity(at) instanceof SageTerminalBlockEntity terminal) || !terminal.isFormed()) {
                        continue;
                    }
                    // Neighbouring stations can reach the same spot, so the scan decides whose
                    // panel it is.
                    ResearchStructure structure = ResearchStructure.at(level, at).structure();
                    // A terminal close enough to reach this spot still does not own the panel
                    // unless its own field lists it. The first owner found, lowest layer first, is
                    // the one opened.
                    if (structure != null && structure.field().stream().anyMatch(p -> p.pos().equals(panel))) {
                        return at;
                    }
                }
            }
        }
        // The panel belongs to no formed station in reach.
        return null;
    }
}
