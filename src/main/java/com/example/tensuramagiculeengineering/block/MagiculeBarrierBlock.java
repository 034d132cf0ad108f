package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.barrier.BarrierFields;
import com.example.tensuramagiculeengineering.barrier.BarrierTier;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Magicule Barrier. Using it with an infused crystal puts the crystal in, using it with an
 * empty hand takes it back out; breaking it takes the field down and drops the crystal.
 */
public class MagiculeBarrierBlock extends BaseEntityBlock {

    /**
     * simpleCodec rebuilds the block from its properties alone, which is all the constructor
     * takes.
     */
    public static final MapCodec<MagiculeBarrierBlock> CODEC = simpleCodec(MagiculeBarrierBlock::new);

    /** True while the field is up. */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public MagiculeBarrierBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new barrier starts down; serverTick raises ACTIVE once the buffer pays the upkeep.
        registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    /** The barrier that answers for this position as a magicule store, or null if there is none. */
    @Nullable
    public static MagiculeStore getBarrier(Level level, BlockPos pos) {
        // Null covers both a missing block entity and one of another type.
        return level.getBlockEntity(pos) instanceof MagiculeBarrierBlockEntity barrier ? barrier : null;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // An empty hand goes on to useWithoutItem, which takes the crystal out.
        if (stack.isEmpty()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Anything but a crystal, or a crystal when one is already in, leaves the barrier alone.
        if (!BarrierTier.isFuel(stack) || !(level.getBlockEntity(pos) instanceof MagiculeBarrierBlockEntity barrier)
                || !barrier.getCrystal().isEmpty()) {
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        // The crystal moves only on the server; the client just predicts the result.
        if (!level.isClientSide) {
            // Only one item goes in: the copy holds a single crystal and consume takes that one
            // from the held stack, leaving the rest in hand.
            barrier.insertCrystal(stack.copyWithCount(1));
            stack.consume(1, player);
        }
        // SUCCESS on the client, so the hand swings; CONSUME on the server.
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // The client reports success at once, and the server hands the crystal over.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof MagiculeBarrierBlockEntity barrier && !barrier.getCrystal().isEmpty()) {
            // placeItemBackInInventory drops what does not fit at the player's feet, so the
            // crystal is never lost.
            player.getInventory().placeItemBackInInventory(barrier.takeCrystal());
        }
        // CONSUME even when no crystal was inside, so the click ends here.
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // A real removal takes the field down and drops the crystal; turning ACTIVE on or off
        // keeps the same block.
        if (!level.isClientSide && !newState.is(this) && level.getBlockEntity(pos) instanceof MagiculeBarrierBlockEntity barrier) {
            // The field is cleared here because the block entity stops ticking once the block is
            // gone, and serverTick could not take it down.
            BarrierFields.clear(level, pos);
            // An empty slot drops nothing, so this is safe to call without a crystal.
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), barrier.getCrystal());
        }
        // Last, because the parent removes the block entity that the lines above read.
        super.onRemove(state, level, pos, newState, moving);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MagiculeBarrierBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Upkeep and the field live on the server; the client only draws the synced radius.
        if (level.isClientSide) return null;
        // createTickerHelper gives no ticker when the type is not the barrier's.
        return createTickerHelper(type, ModBlockEntities.MAGICULE_BARRIER.get(),
                (lvl, pos, st, be) -> be.serverTick(lvl, pos, st));
    }
}
