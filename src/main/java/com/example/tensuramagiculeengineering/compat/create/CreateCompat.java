package com.example.tensuramagiculeengineering.compat.create;

import com.example.tensuramagiculeengineering.registry.ModCapabilities;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Create content: the Magicule Dynamo and Magicule Turbine with their items and block
 * entities. These classes name Create's, so this one is touched only when CompatMods.CREATE is
 * true; its registers sit apart from ModBlocks and ModItems for that reason.
 */
public final class CreateCompat {
    /**
     * Same namespace as the mod's other registers, so these ids share a namespace with ModBlocks
     * and ModItems and must not repeat theirs.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("tensura_magicule_engineering");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tensura_magicule_engineering");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "tensura_magicule_engineering");

    public static final DeferredBlock<MagiculeDynamoBlock> MAGICULE_DYNAMO = BLOCKS.register("magicule_dynamo",
            () -> new MagiculeDynamoBlock(machine()));
    public static final DeferredBlock<MagiculeTurbineBlock> MAGICULE_TURBINE = BLOCKS.register("magicule_turbine",
            () -> new MagiculeTurbineBlock(machine()));

    /**
     * The item takes the block's name, so item and block share the id magicule_dynamo.
     */
    public static final DeferredItem<BlockItem> MAGICULE_DYNAMO_ITEM =
            ITEMS.registerSimpleBlockItem("magicule_dynamo", MAGICULE_DYNAMO);
    public static final DeferredItem<BlockItem> MAGICULE_TURBINE_ITEM =
            ITEMS.registerSimpleBlockItem("magicule_turbine", MAGICULE_TURBINE);

    /**
     * MAGICULE_DYNAMO.get() runs inside this supplier. It resolves because blocks are registered
     * before block entity types.
     */
    public static final Supplier<BlockEntityType<MagiculeDynamoBlockEntity>> MAGICULE_DYNAMO_BE =
            BLOCK_ENTITIES.register("magicule_dynamo",
                    () -> BlockEntityType.Builder.of(MagiculeDynamoBlockEntity::new, MAGICULE_DYNAMO.get()).build(null));
    public static final Supplier<BlockEntityType<MagiculeTurbineBlockEntity>> MAGICULE_TURBINE_BE =
            BLOCK_ENTITIES.register("magicule_turbine",
                    () -> BlockEntityType.Builder.of(MagiculeTurbineBlockEntity::new, MAGICULE_TURBINE.get()).build(null));

    private CreateCompat() {
    }

    /** Both machines share the Ley Tap's metal build. */
    private static BlockBehaviour.Properties machine() {
        // Hardness 3.5 and blast resistance 8.0. Broken without the proper tool, the block drops
        // nothing. noOcclusion keeps neighbouring faces drawn behind it.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .sound(SoundType.METAL)
                .strength(3.5F, 8.0F)
                .requiresCorrectToolForDrops()
                .noOcclusion();
    }

    /**
     * Attaches the registers to the mod bus, and the magicule capability of both machines, which
     * ModBusEvents leaves out so that it never names these classes.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        // Capabilities are registered through their own event on the mod bus. It fires after
        // registration, so the .get() calls below resolve.
        bus.addListener(CreateCompat::registerCapabilities);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The block entity is its own store on every face, as for the mod's other machines.
        event.registerBlockEntity(ModCapabilities.MAGICULE, MAGICULE_DYNAMO_BE.get(), (be, side) -> be);
        event.registerBlockEntity(ModCapabilities.MAGICULE, MAGICULE_TURBINE_BE.get(), (be, side) -> be);
    }
}
