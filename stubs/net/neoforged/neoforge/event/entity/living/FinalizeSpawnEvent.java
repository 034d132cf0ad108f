// Stand-in for NeoForge's FinalizeSpawnEvent: a mob's spawn being finalized, which may cancel it.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.ICancellableEvent;

public class FinalizeSpawnEvent extends MobSpawnEvent implements ICancellableEvent {
    private final MobSpawnType spawnType;
    private boolean spawnCancelled;

    public FinalizeSpawnEvent(Mob mob, ServerLevelAccessor level, MobSpawnType spawnType) {
        super(mob, level, mob.getX(), mob.getY(), mob.getZ());
        this.spawnType = spawnType;
    }

    public MobSpawnType getSpawnType() {
        return spawnType;
    }

    public void setSpawnCancelled(boolean cancelled) {
        this.spawnCancelled = cancelled;
    }

    public boolean isSpawnCancelled() {
        return spawnCancelled;
    }
}
