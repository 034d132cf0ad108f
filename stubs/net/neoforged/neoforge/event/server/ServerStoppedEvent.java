// Stand-in for NeoForge's ServerStoppedEvent: fired on the game bus once the server has stopped.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public class ServerStoppedEvent extends Event {
    /**
     * The server is dropped here; NeoForge's event keeps it.
     */
    public ServerStoppedEvent(MinecraftServer server) {
    }
}
