// Stand-in for NeoForge's ModelEvent: asks for models no block state names to be baked.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
    public static class RegisterAdditional extends ModelEvent implements IModBusEvent {
        public void register(ModelResourceLocation model) {
            Minecraft.getInstance().getModelManager().bakeStandalone(model);
        }
    }
}
