// Stand-in for Immersive Engineering's ManualHelper: the engineer's manual that other mods add their
// entries to.
package blusunrize.immersiveengineering.api;

import blusunrize.lib.manual.ManualInstance;
import net.minecraft.resources.ResourceLocation;

public class ManualHelper {
    private static final ManualInstance MANUAL = new ManualInstance(ResourceLocation.fromNamespaceAndPath("immersiveengineering", "manual"));

    public static ManualInstance getManual() {
        return MANUAL;
    }
}
