// Stand-in for Minecraft's ItemProperties: where item model properties are registered. The
// stand-in client draws no item models, so the properties are not kept.
package net.minecraft.client.renderer.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
    }
}
