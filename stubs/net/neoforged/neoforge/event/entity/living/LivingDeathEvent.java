// Stand-in for NeoForge's LivingDeathEvent: a living entity about to die; cancelling it keeps the
// entity alive.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingDeathEvent extends Event implements ICancellableEvent {
    private final LivingEntity entity;

    /**
     * source is dropped, unlike NeoForge's getSource.
     */
    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
