// Stand-in for Minecraft's Bootstrap: registers the vanilla entries once.
package net.minecraft.server;

import java.lang.invoke.MethodHandles;
import net.minecraft.world.item.Items;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        try {
            MethodHandles.lookup().ensureInitialized(Items.class);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
