// Stand-in for Jade's IJadeProvider: a provider's uid and its place in the tooltip.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();

    // Lower runs first; Jade's body position is 0.
    default int getDefaultPriority() {
        return 0;
    }
}
