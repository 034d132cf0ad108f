// Stand-in for Immersive Engineering's MultiblockHandler: the registered multiblocks, which the
// engineer's hammer tries in turn on the block it strikes.
package blusunrize.immersiveengineering.api.multiblocks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

public class MultiblockHandler {
    private static final Map<ResourceLocation, IMultiblock> BY_UNIQUE_NAME = new LinkedHashMap<>();

    public static synchronized void registerMultiblock(IMultiblock multiblock) {
        BY_UNIQUE_NAME.put(multiblock.getUniqueName(), multiblock);
    }

    public static synchronized List<IMultiblock> getMultiblocks() {
        return new ArrayList<>(BY_UNIQUE_NAME.values());
    }

    public interface IMultiblock {
        ResourceLocation getUniqueName();

        boolean isBlockTrigger(BlockState state, Direction side, Level world);

        boolean createStructure(Level world, BlockPos pos, Direction side, Player player);

        List<StructureBlockInfo> getStructure(Level world);

        Vec3i getSize(Level world);

        void disassemble(Level world, BlockPos startPos, boolean mirrored, Direction clickDirectionAtCreation);

        BlockPos getTriggerOffset();
    }
}
