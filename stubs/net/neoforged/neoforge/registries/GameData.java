// Stand-in for NeoForge's GameData: fires RegisterEvent for each built-in registry in the game's
// order, so blocks exist before the items and block entity types that name them.
package net.neoforged.neoforge.registries;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;

public final class GameData {
    private static final List<String> ORDER = List.of("sound_event", "fluid", "mob_effect", "block", "entity_type",
            "data_component_type", "item", "particle_type", "block_entity_type", "menu", "creative_mode_tab");

    private GameData() {
    }

    public static void postRegisterEvents(IEventBus modBus) {
        List<Registry<?>> registries = new ArrayList<>();
        try {
            for (Field field : BuiltInRegistries.class.getFields()) {
                if (field.get(null) instanceof Registry<?> registry) registries.add(registry);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Registries the game orders later than these come after them.
        registries.sort(Comparator.comparingInt(registry -> {
            int index = ORDER.indexOf(registry.key().location().getPath());
            return index < 0 ? ORDER.size() : index;
        }));
        for (Registry<?> registry : registries) modBus.post(new RegisterEvent(registry.key(), registry));
    }
}
