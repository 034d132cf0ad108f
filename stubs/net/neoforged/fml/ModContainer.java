// Stand-in for FML's ModContainer: a loaded mod and its own event bus, which takes only mod-bus
// events, as in the game.
package net.neoforged.fml;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class ModContainer {
    private final IEventBus eventBus = BusBuilder.builder().markerType(IModBusEvent.class).allowPerPhasePost().build();

    public ModContainer(String modId) {
    }

    public IEventBus getEventBus() {
        return eventBus;
    }
}
