// Stand-in for Create's AllBlocks: the shaft, with its item and block entity type, and the
// precision mechanism and casings the mod's recipes name, registered with the game's.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.simpleRelays.ShaftBlock;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class AllBlocks {
    /**
     * A bare block here, where Create's AllBlocks holds Registrate BlockEntry values read through
     * get().
     */
    public static final ShaftBlock SHAFT = Registry.register(BuiltInRegistries.BLOCK, id("shaft"),
            new ShaftBlock(BlockBehaviour.Properties.of().strength(1.5F).noOcclusion()));
    public static final BlockItem SHAFT_ITEM = Registry.register(BuiltInRegistries.ITEM, id("shaft"),
            new BlockItem(SHAFT, new Item.Properties()));
    /**
     * Create keeps this item in AllItems.
     */
    public static final Item PRECISION_MECHANISM = Registry.register(BuiltInRegistries.ITEM, id("precision_mechanism"),
            new Item(new Item.Properties()));
    // Only items: the crafting recipes need no more of them.
    public static final Item ANDESITE_CASING = Registry.register(BuiltInRegistries.ITEM, id("andesite_casing"),
            new Item(new Item.Properties()));
    public static final Item BRASS_CASING = Registry.register(BuiltInRegistries.ITEM, id("brass_casing"),
            new Item(new Item.Properties()));
    /**
     * Create keeps this type in AllBlockEntityTypes.
     */
    public static final BlockEntityType<KineticBlockEntity> BRACKETED_KINETIC = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, id("bracketed_kinetic"), BlockEntityType.Builder.<KineticBlockEntity>of(
                    (pos, state) -> new KineticBlockEntity(AllBlocks.BRACKETED_KINETIC, pos, state), SHAFT).build(null));

    private AllBlocks() {
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("create", path);
    }
}
