// Stand-in for Minecraft's ItemColors: where the tint of each item is registered. The stand-in
// client draws no item models, so the tints are not kept.
package net.minecraft.client.color.item;

import net.minecraft.world.level.ItemLike;

public class ItemColors {
    public void register(ItemColor color, ItemLike... items) {
    }
}
