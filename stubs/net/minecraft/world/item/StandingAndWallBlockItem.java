// Stand-in for Minecraft's StandingAndWallBlockItem: places the standing block on a floor and the
// wall block against a side.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Properties properties, Direction attachmentDirection) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
        BY_BLOCK.put(wallBlock, this);
    }

    @Nullable
    @Override
    protected BlockState getPlacementState(BlockPlaceContext context) {
        BlockState wallState = wallBlock.getStateForPlacement(context);
        for (Direction direction : context.getNearestLookingDirections()) {
            if (direction == attachmentDirection.getOpposite()) continue;
            BlockState candidate = direction == attachmentDirection ? getBlock().getStateForPlacement(context) : wallState;
            // A surviving state is returned without the game's last check that no entity blocks
            // its collision shape.
            if (candidate != null && candidate.canSurvive(context.getLevel(), context.getClickedPos())) return candidate;
        }
        return null;
    }
}
