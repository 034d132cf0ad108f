// Stand-in for Minecraft's BuiltInRegistries: the game's static registries, filled with the
// vanilla entries the mod names when first touched.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);

    static {
        Bootstrap.bootStrap();
    }

    private BuiltInRegistries() {
    }
}
