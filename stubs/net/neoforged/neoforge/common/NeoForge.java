// Stand-in for NeoForge's NeoForge: holds the game event bus. Mod-bus events are refused on it,
// as in the game.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(eventType -> {
        if (IModBusEvent.class.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException("Mod bus event " + eventType + " cannot be used on the game bus");
        }
    }).build();

    private NeoForge() {
    }
}
