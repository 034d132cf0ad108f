// Stand-in for Minecraft's Items: the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * Air, redstone and glass get no block, and ender pearls and totems stack to 64, where the
     * game has 16 and 1.
     */
    public static final Item AIR = register("air");
    public static final Item BOOK = register("book");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item REDSTONE = register("redstone");
    public static final Item ENDER_PEARL = register("ender_pearl");
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final Item GLASS = register("glass");
    public static final Item QUARTZ_BLOCK = register(Blocks.QUARTZ_BLOCK);
    public static final Item QUARTZ_STAIRS = register(Blocks.QUARTZ_STAIRS);

    private Items() {
    }

    private static Item register(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
