// Stand-in for Tensura's BarrierEntity: the entity a barrier skill raises; whoever it hits has
// their magicule suppressed, a share drained each hit. Its size, health and pace are not kept, as
// nothing in the stand-in reads them.
package io.github.manasmods.tensura.entity.magic.barrier;

import io.github.manasmods.tensura.entity.TensuraProjectile;
import io.github.manasmods.tensura.util.EnergyHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class BarrierEntity extends TensuraProjectile {
    public static final double DRAIN_PER_HIT = 10.0;

    public BarrierEntity(EntityType<? extends BarrierEntity> type, Level level) {
        super(type, level);
    }

    public void setSize(float size) {
    }

    public void setHeight(float height) {
    }

    public void setHealth(float health) {
    }

    public void setTickEachHit(int ticks) {
    }

    public void applyEffect(LivingEntity target) {
        EnergyHelper.setMagicule(target, EnergyHelper.getMagicule(target) - DRAIN_PER_HIT);
    }
}
