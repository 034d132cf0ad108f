// Stand-in for Tensura's TensuraProjectile: a projectile that lasts a set number of ticks.
package io.github.manasmods.tensura.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class TensuraProjectile extends Projectile {
    private int life = -1;

    public TensuraProjectile(EntityType<? extends TensuraProjectile> type, Level level) {
        super(type, level);
    }

    public void setLife(int life) {
        this.life = life;
    }

    // A negative life never runs out.
    public void tick() {
        if (life > 0 && --life == 0) discard();
    }
}
