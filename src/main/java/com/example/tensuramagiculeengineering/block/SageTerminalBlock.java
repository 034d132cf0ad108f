/*
 * Defines the research controller block: it holds a FORMED flag in its block state, creates a
 * SageTerminalBlockEntity and ticks it on the server only. On use, the server sends the action. A
 * sneaking use charges the terminal from the player and turns the return code into a message. A
 * plain use re-validates the structure first, then reports either that it is formed or the problem
 * and where it is. When the block is replaced by a different block, the entity's strip runs before
 * the normal removal.
 */
package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.registry.ModDataComponents;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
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
 * The controller of the research structure. Sneak-use charges it from the player's magicule; a
 * plain use checks the structure and reports whether it is formed or what is wrong.
 */
public class SageTerminalBlock extends BaseEntityBlock {

  /**
   * Built from the Properties constructor; codec() returns this instance.
   */
  public static final MapCodec<SageTerminalBlock> CODEC = simpleCodec(SageTerminalBlock::new);

  /** True while the structure is formed. */
  public static final BooleanProperty FORMED = BooleanProperty.create("formed");

  public SageTerminalBlock(BlockBehaviour.Properties properties) {
    super(properties);
    // FORMED must be added in createBlockStateDefinition, or setValue here throws because the
    // property is unknown to the state.
    registerDefaultState(this.stateDefinition.any().setValue(FORMED, false));
  }

  @Override
  protected MapCodec<? extends BaseEntityBlock> codec() {
    return CODEC;
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(FORMED);
  }

  @Override
  protected RenderShape getRenderShape(BlockState state) {
    return RenderShape.MODEL;
  }

  @Override
  protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
      Player player, BlockHitResult hit) {
    // The client only reports success; charging, validating and messaging all happen on the
    // server, so the player gets each message once.
    if (level.isClientSide) return InteractionResult.SUCCESS;
    if (!(level.getBlockEntity(pos) instanceof SageTerminalBlockEntity terminal)) {
      // With no terminal entity at the position, the use is consumed silently.
      return InteractionResult.CONSUME;
    }

    // Sneak to charge.
    if (player.isShiftKeyDown()) {
      int charged = terminal.chargeFromPlayer(player);
      // Maps chargeFromPlayer's result: any positive amount is "charged", -1 means Tensura is
      // absent, and anything else (0) means no magicule. For example, 250 gives "charged" with 250
      // as the argument.
      String key = charged > 0 ? "message.tensura_magicule_engineering.research.charged"
          : charged == -1 ? "message.tensura_magicule_engineering.no_tensura"
          : "message.tensura_magicule_engineering.no_magicule";
      // Passing true shows the text in the action bar instead of chat.
      player.displayClientMessage(Component.translatable(key, charged), true);
      return InteractionResult.CONSUME;
    }

    // Re-check the structure before reporting on it.
    terminal.validate(level, pos, level.getBlockState(pos));
    // Reads the state set by the validate call just above, not a stale value from an earlier tick.
    if (terminal.isFormed()) {
      player.displayClientMessage(
          Component.translatable("message.tensura_magicule_engineering.research.formed"), true);
      return InteractionResult.CONSUME;
    }

    player.displayClientMessage(
        Component.translatable(terminal.getProblem().translationKey()), true);
    BlockPos at = terminal.getProblemAt();
    if (at != null) {
      // Passing false sends the coordinates to chat, where they stay after the action-bar problem
      // text fades.
      player.displayClientMessage(Component.translatable(
          "message.tensura_magicule_engineering.research.at", at.getX(), at.getY(), at.getZ()), false);
    }
    return InteractionResult.CONSUME;
  }

  @Override
  protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
    // Removing the terminal lets its block entity take the structure down.
    if (!level.isClientSide && !newState.is(this)
        && level.getBlockEntity(pos) instanceof SageTerminalBlockEntity terminal) {
      // Strip is skipped when only this block's state changes, such as FORMED flipping, because
      // newState is still this block.
      terminal.strip(level);
    }
    // Super runs last because the base removal discards the block entity, which strip needs.
    super.onRemove(state, level, pos, newState, moving);
  }

  @Override
  public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    Integer tier = stack.get(ModDataComponents.SAGE_TIER.get());
    // A missing tier or tier 0 adds no tooltip line.
    if (tier != null && tier > 0) {
      tooltip.add(Component.translatable(SageTier.byOrdinal(tier).translationKey())
          .withStyle(ChatFormatting.GOLD));
    }
  }

  @Nullable
  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new SageTerminalBlockEntity(pos, state);
  }

  @Nullable
  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
    // No ticker is given on the client. createTickerHelper also returns null when the type is not
    // the terminal's own type.
    if (level.isClientSide) return null;
    return createTickerHelper(type, ModBlockEntities.SAGE_TERMINAL.get(),
        (lvl, pos, st, be) -> be.serverTick(lvl, pos, st));
  }
}
