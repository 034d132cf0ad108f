// Stand-in for Immersive Engineering's TemplateMultiblock: a multiblock shaped by a structure
// template from the data packs, formed when every template block stands in the world around the
// trigger, turned to the struck face. Blocks match by block alone, and nothing is mirrored.
package blusunrize.immersiveengineering.api.multiblocks;

import blusunrize.immersiveengineering.api.multiblocks.MultiblockHandler.IMultiblock;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import org.jetbrains.annotations.Nullable;

public abstract class TemplateMultiblock implements IMultiblock {
    private final ResourceLocation loc;
    protected final BlockPos masterFromOrigin;
    protected final BlockPos triggerFromOrigin;
    @Nullable
    private TemplateData template;

    public TemplateMultiblock(ResourceLocation loc, BlockPos masterFromOrigin, BlockPos triggerFromOrigin, BlockPos size) {
        this.loc = loc;
        this.masterFromOrigin = masterFromOrigin;
        this.triggerFromOrigin = triggerFromOrigin;
    }

    // Read through the server's structure manager; a missing template throws, as in IE.
    public TemplateData getTemplate(Level level) {
        if (!(level instanceof ServerLevel server)) throw new RuntimeException("Unexpected level parameter: " + level);
        StructureTemplate newTemplate = server.getStructureManager().get(loc).orElse(null);
        if (newTemplate == null) throw new RuntimeException("Template " + loc + " does not exist!");
        if (template != null && template.template() == newTemplate) return template;
        List<StructureBlockInfo> blocksWithoutAir = new ArrayList<>();
        BlockState trigger = null;
        for (StructureBlockInfo info : newTemplate.palettes.get(0).blocks()) {
            if (info.pos().equals(triggerFromOrigin)) trigger = info.state();
            if (!info.state().isAir()) blocksWithoutAir.add(info);
        }
        if (trigger == null) throw new IllegalStateException("Trigger state was not found in template for " + loc);
        template = new TemplateData(newTemplate, blocksWithoutAir, trigger);
        return template;
    }

    @Override
    public ResourceLocation getUniqueName() {
        return loc;
    }

    @Override
    public boolean isBlockTrigger(BlockState state, Direction d, Level world) {
        return rotationFromNorth(d.getOpposite()) != null && state.is(getTemplate(world).triggerState().getBlock());
    }

    @Override
    public boolean createStructure(Level world, BlockPos pos, Direction side, Player player) {
        Rotation rot = rotationFromNorth(side.getOpposite());
        if (rot == null) return false;
        StructurePlaceSettings placeSet = new StructurePlaceSettings().setRotation(rot);
        BlockPos origin = pos.subtract(StructureTemplate.calculateRelativePosition(placeSet, triggerFromOrigin));
        for (StructureBlockInfo info : getStructure(world)) {
            BlockPos here = origin.offset(StructureTemplate.calculateRelativePosition(placeSet, info.pos()));
            if (!world.getBlockState(here).is(info.state().getBlock())) return false;
        }
        if (!world.isClientSide) form(world, origin, rot, side);
        return true;
    }

    protected void form(Level world, BlockPos pos, Rotation rot, Direction sideHit) {
        StructurePlaceSettings placeSet = new StructurePlaceSettings().setRotation(rot);
        BlockPos masterPos = pos.offset(StructureTemplate.calculateRelativePosition(placeSet, masterFromOrigin));
        for (StructureBlockInfo block : getStructure(world)) {
            BlockPos actualPos = pos.offset(StructureTemplate.calculateRelativePosition(placeSet, block.pos()));
            replaceStructureBlock(block, world, actualPos, false, sideHit, actualPos.subtract(masterPos));
        }
    }

    public BlockPos getMasterFromOriginOffset() {
        return masterFromOrigin;
    }

    protected abstract void replaceStructureBlock(StructureBlockInfo info, Level world, BlockPos actualPos, boolean mirrored,
                                                  Direction clickDirection, Vec3i offsetFromMaster);

    @Override
    public List<StructureBlockInfo> getStructure(Level world) {
        return getTemplate(world).blocksWithoutAir();
    }

    @Override
    public Vec3i getSize(Level world) {
        return getTemplate(world).template().getSize();
    }

    public static BlockPos withSettingsAndOffset(BlockPos origin, BlockPos relative, boolean mirrored, Direction facing) {
        return origin.offset(getAbsoluteOffset(relative, mirrored, facing));
    }

    public static BlockPos getAbsoluteOffset(BlockPos relative, boolean mirrored, Direction facing) {
        Rotation rot = rotationFromNorth(facing);
        if (rot == null) return BlockPos.ZERO;
        return StructureTemplate.calculateRelativePosition(new StructurePlaceSettings().setRotation(rot), relative);
    }

    @Override
    public void disassemble(Level world, BlockPos origin, boolean mirrored, Direction clickDirectionAtCreation) {
        for (StructureBlockInfo block : getStructure(world)) {
            BlockPos actualPos = withSettingsAndOffset(origin, block.pos(), mirrored, clickDirectionAtCreation);
            prepareBlockForDisassembly(world, actualPos);
            // This stub places the template state exactly as stored, whereas Immersive Engineering
            // turns it to the structure's facing first, so directional blocks come back facing as
            // in the template.
            world.setBlockAndUpdate(actualPos, block.state());
        }
    }

    protected void prepareBlockForDisassembly(Level world, BlockPos pos) {
    }

    @Override
    public BlockPos getTriggerOffset() {
        return triggerFromOrigin;
    }

    // IE's DirectionUtils.getRotationBetweenFacings(NORTH, to): null for up and down.
    @Nullable
    private static Rotation rotationFromNorth(Direction to) {
        return switch (to) {
            case NORTH -> Rotation.NONE;
            case EAST -> Rotation.CLOCKWISE_90;
            case SOUTH -> Rotation.CLOCKWISE_180;
            case WEST -> Rotation.COUNTERCLOCKWISE_90;
            default -> null;
        };
    }

    public record TemplateData(StructureTemplate template, List<StructureBlockInfo> blocksWithoutAir, BlockState triggerState) {
    }
}
