// Stand-in for Create's GeneratingKineticBlockEntity: a kinetic source whose network takes up a
// change in its generated speed at once.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class GeneratingKineticBlockEntity extends KineticBlockEntity {
    public GeneratingKineticBlockEntity(BlockEntityType<?> typeIn, BlockPos pos, BlockState state) {
        super(typeIn, pos, state);
    }

    @Override
    public boolean isSource() {
        return true;
    }

    public void updateGeneratedRotation() {
        updateNetwork();
    }
}
