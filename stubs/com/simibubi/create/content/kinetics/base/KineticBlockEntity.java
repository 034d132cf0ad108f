// Stand-in for Create's KineticBlockEntity: turns with its network (kinetic blocks joined by facing shafts), which takes
// its sources' speed each tick and stops while the stress drawn passes the capacity offered, both per RPM times speed.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends SmartBlockEntity {
    protected float speed;
    protected boolean overStressed;
    private long networkTime = -1;

    public KineticBlockEntity(BlockEntityType<?> typeIn, BlockPos pos, BlockState state) {
        super(typeIn, pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        // Rebuilt every tick; Create updates a network only when its members change.
        if (level != null && networkTime != level.getGameTime()) updateNetwork();
    }

    public float getSpeed() {
        return overStressed ? 0 : speed;
    }

    public float getTheoreticalSpeed() {
        return speed;
    }

    public boolean isSource() {
        return false;
    }

    public float getGeneratedSpeed() {
        return 0;
    }

    /**
     * Zero here, as is the capacity below, unless overridden; Create looks both up in its stress
     * values.
     */
    public float calculateStressApplied() {
        return 0;
    }

    public float calculateAddedStressCapacity() {
        return 0;
    }

    void updateNetwork() {
        if (level == null) return;
        List<KineticBlockEntity> network = connected();
        float networkSpeed = 0;
        float capacity = 0;
        for (KineticBlockEntity be : network) {
            if (!be.isSource()) continue;
            float generated = be.getGeneratedSpeed();
            // Every member takes the first source's speed; Create propagates speed with ratios and
            // reversals and breaks blocks where sources disagree.
            if (networkSpeed == 0) networkSpeed = generated;
            capacity += be.calculateAddedStressCapacity() * Math.abs(generated);
        }
        // Speeds are set first, as a member's stress may depend on the speed it turns at.
        for (KineticBlockEntity be : network) be.speed = networkSpeed;
        float stress = 0;
        for (KineticBlockEntity be : network) stress += be.calculateStressApplied() * Math.abs(networkSpeed);
        for (KineticBlockEntity be : network) {
            be.overStressed = stress > capacity;
            be.networkTime = level.getGameTime();
        }
    }

    private List<KineticBlockEntity> connected() {
        List<KineticBlockEntity> found = new ArrayList<>(List.of(this));
        Set<BlockPos> seen = new HashSet<>(Set.of(worldPosition));
        for (int i = 0; i < found.size(); i++) {
            KineticBlockEntity from = found.get(i);
            BlockState state = from.getBlockState();
            if (!(state.getBlock() instanceof IRotate rotate)) continue;
            for (Direction face : Direction.values()) {
                BlockPos at = from.worldPosition.relative(face);
                if (seen.contains(at) || !rotate.hasShaftTowards(level, from.worldPosition, state, face)) continue;
                BlockState other = level.getBlockState(at);
                if (other.getBlock() instanceof IRotate next && next.hasShaftTowards(level, at, other, face.getOpposite())
                        && level.getBlockEntity(at) instanceof KineticBlockEntity be) {
                    seen.add(at);
                    found.add(be);
                }
            }
        }
        return found;
    }
}
