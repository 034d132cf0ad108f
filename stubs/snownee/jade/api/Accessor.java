// Stand-in for Jade's Accessor: what a provider is looking at.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public interface Accessor<T extends HitResult> {
    Level getLevel();

    // The data the server providers wrote for this target (empty if none).
    CompoundTag getServerData();
}
