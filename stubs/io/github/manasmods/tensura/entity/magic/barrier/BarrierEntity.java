// Stand-in for Tensura's BarrierEntity: the entity a barrier skill raises; whoever it hits has
// their magicule suppressed, a share drained each hit.
package io.github.manasmods.tensura.entity.magic.barrier;

import io.github.manasmods.tensura.entity.TensuraProjectile;
import io.github.manasmods.tensura.util.EnergyHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class BarrierEntity extends TensuraProjectile {
    public static final double DRAIN_PER_HIT = 10.0;

    private float size = 1;
    private float height = 1;
    private float health = 1;
    private int tickEachHit = 20;

    public BarrierEntity(EntityType<? extends BarrierEntity> type, Level level) {
        super(type, level);
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public void setTickEachHit(int ticks) {
        this.tickEachHit = ticks;
    }

    public void applyEffect(LivingEntity target) {
        EnergyHelper.setMagicule(target, EnergyHelper.getMagicule(target) - DRAIN_PER_HIT);
    }
}
