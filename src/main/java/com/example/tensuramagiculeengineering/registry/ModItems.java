/*
 * Declares the mod's items through a NeoForge item deferred register: a block item for each
 * placeable block from ModBlocks, a few custom item classes, and plain crafting materials. Static
 * fields initialize in textual order, so ITEMS has to stay first, because every later initializer
 * calls it. Each call only records a supplier. The items themselves are built once register has
 * attached ITEMS to the mod event bus and the item registry event fires, and block lookups inside
 * those lambdas happen at that point, after the blocks exist.
 */
package com.example.tensuramagiculeengineering.registry;

import com.example.tensuramagiculeengineering.item.MagiculeCanisterItem;
import com.example.tensuramagiculeengineering.item.MagiculeCodexItem;
import com.example.tensuramagiculeengineering.item.ResurrectionBraceletItem;
import com.example.tensuramagiculeengineering.item.SoulCorridorItem;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    /**
     * Bound to the same mod id as the other registers, so every item id below is in the
     * tensura_magicule_engineering namespace.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tensura_magicule_engineering");

    /**
     * registerSimpleBlockItem takes the block holder rather than the block itself and builds a
     * plain BlockItem with default properties, so the block is looked up only when the item is
     * built.
     */
    public static final DeferredItem<BlockItem> MAGICULE_INFUSER = ITEMS.registerSimpleBlockItem("magicule_infuser", ModBlocks.MAGICULE_INFUSER);
    /** Floor/wall torch item ({@link StandingAndWallBlockItem} also covers the wall variant). */
    public static final DeferredItem<StandingAndWallBlockItem> MAGI_TORCH = ITEMS.register("magi_torch",
            () -> new StandingAndWallBlockItem(ModBlocks.MAGI_TORCH.get(), ModBlocks.MAGI_WALL_TORCH.get(),
                    new Item.Properties(), Direction.DOWN));
    public static final DeferredItem<BlockItem> MAGI_LANTERN = ITEMS.registerSimpleBlockItem("magi_lantern", ModBlocks.MAGI_LANTERN);
    public static final DeferredItem<BlockItem> SAGE_TERMINAL = ITEMS.registerSimpleBlockItem("sage_terminal", ModBlocks.SAGE_TERMINAL);
    public static final DeferredItem<BlockItem> BARRIER_PROJECTOR = ITEMS.registerSimpleBlockItem("barrier_projector", ModBlocks.BARRIER_PROJECTOR);
    public static final DeferredItem<BlockItem> ENRICHMENT_PYLON = ITEMS.registerSimpleBlockItem("enrichment_pylon", ModBlocks.ENRICHMENT_PYLON);
    public static final DeferredItem<BlockItem> CULLING_FIELD = ITEMS.registerSimpleBlockItem("culling_field", ModBlocks.CULLING_FIELD);
    public static final DeferredItem<BlockItem> ADVANCED_CULLING_FIELD = ITEMS.registerSimpleBlockItem(
            "advanced_culling_field", ModBlocks.ADVANCED_CULLING_FIELD);
    /**
     * Limited to a stack of one; this custom item class takes only its properties, with no block.
     */
    public static final DeferredItem<SoulCorridorItem> SOUL_CORRIDOR = ITEMS.register("soul_corridor",
            () -> new SoulCorridorItem(new Item.Properties().stacksTo(1)));
    /**
     * The block is fetched with get inside the supplier, so that lookup happens at item
     * registration, not at class load when the block would not yet be registered.
     */
    public static final DeferredItem<MagiculeCanisterItem> MAGICULE_CANISTER = ITEMS.register("magicule_canister",
            () -> new MagiculeCanisterItem(ModBlocks.MAGICULE_CANISTER.get(), new Item.Properties()));
    /**
     * Same item class as the plain canister, differing only in the block passed to it.
     */
    public static final DeferredItem<MagiculeCanisterItem> REINFORCED_MAGICULE_CANISTER = ITEMS.register(
            "reinforced_magicule_canister",
            () -> new MagiculeCanisterItem(ModBlocks.REINFORCED_MAGICULE_CANISTER.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> ANALYSIS_BAY = ITEMS.registerSimpleBlockItem("analysis_bay", ModBlocks.ANALYSIS_BAY);
    public static final DeferredItem<BlockItem> LEY_TAP = ITEMS.registerSimpleBlockItem("ley_tap", ModBlocks.LEY_TAP);
    public static final DeferredItem<BlockItem> MAGICULE_BARRIER = ITEMS.registerSimpleBlockItem("magicule_barrier", ModBlocks.MAGICULE_BARRIER);
    public static final DeferredItem<BlockItem> MAGICULE_EXTRACTOR = ITEMS.registerSimpleBlockItem("magicule_extractor", ModBlocks.MAGICULE_EXTRACTOR);
    public static final DeferredItem<BlockItem> INFUSED_MAGICULE_EXTRACTOR = ITEMS.registerSimpleBlockItem("infused_magicule_extractor", ModBlocks.INFUSED_MAGICULE_EXTRACTOR);
    public static final DeferredItem<BlockItem> MAGICULE_CONDUIT = ITEMS.registerSimpleBlockItem("magicule_conduit", ModBlocks.MAGICULE_CONDUIT);
    public static final DeferredItem<BlockItem> MAGISTEEL_CONDUIT = ITEMS.registerSimpleBlockItem("magisteel_conduit", ModBlocks.MAGISTEEL_CONDUIT);
    public static final DeferredItem<BlockItem> RESTORATION_POD = ITEMS.registerSimpleBlockItem("restoration_pod", ModBlocks.RESTORATION_POD);
    public static final DeferredItem<BlockItem> MAGICULE_CAPACITOR_CASING = ITEMS.registerSimpleBlockItem("magicule_capacitor_casing", ModBlocks.MAGICULE_CAPACITOR_CASING);
    public static final DeferredItem<BlockItem> MAGICULE_CAPACITOR_CELL = ITEMS.registerSimpleBlockItem("magicule_capacitor_cell", ModBlocks.MAGICULE_CAPACITOR_CELL);
    public static final DeferredItem<BlockItem> MAGICULE_CAPACITOR_GLASS = ITEMS.registerSimpleBlockItem("magicule_capacitor_glass", ModBlocks.MAGICULE_CAPACITOR_GLASS);
    public static final DeferredItem<BlockItem> MAGICULE_CAPACITOR_PORT = ITEMS.registerSimpleBlockItem("magicule_capacitor_port", ModBlocks.MAGICULE_CAPACITOR_PORT);
    public static final DeferredItem<BlockItem> REACTOR_CASING = ITEMS.registerSimpleBlockItem("reactor_casing", ModBlocks.REACTOR_CASING);
    public static final DeferredItem<BlockItem> REACTOR_GLASS = ITEMS.registerSimpleBlockItem("reactor_glass", ModBlocks.REACTOR_GLASS);
    public static final DeferredItem<BlockItem> RESONANCE_COIL = ITEMS.registerSimpleBlockItem("resonance_coil", ModBlocks.RESONANCE_COIL);
    public static final DeferredItem<BlockItem> REACTOR_PORT = ITEMS.registerSimpleBlockItem("reactor_port", ModBlocks.REACTOR_PORT);
    public static final DeferredItem<BlockItem> REACTOR_CONTROLLER = ITEMS.registerSimpleBlockItem("reactor_controller", ModBlocks.REACTOR_CONTROLLER);

    /**
     * Builds a fresh Properties with the given rarity and with the enchantment glint forced on
     * through ENCHANTMENT_GLINT_OVERRIDE, so infused items shine whether or not they carry
     * enchantments. Each call returns a new object, so a caller can chain extra settings without
     * affecting other items, as the infused bracelet does with stacksTo(1).
     */
    private static Item.Properties infused(Rarity rarity) {
        return new Item.Properties().rarity(rarity).component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
    }

    /**
     * Each registerSimpleItem call below builds its properties immediately at class load and
     * registers a plain Item with them; rarity rises from UNCOMMON for the low-quality crystal to
     * EPIC for the high-quality crystal and the precision mechanism.
     */
    public static final DeferredItem<Item> INFUSED_LOW_QUALITY_MAGIC_CRYSTAL = ITEMS.registerSimpleItem("infused_low_quality_magic_crystal", infused(Rarity.UNCOMMON));
    public static final DeferredItem<Item> INFUSED_MEDIUM_QUALITY_MAGIC_CRYSTAL = ITEMS.registerSimpleItem("infused_medium_quality_magic_crystal", infused(Rarity.RARE));
    public static final DeferredItem<Item> INFUSED_HIGH_QUALITY_MAGIC_CRYSTAL = ITEMS.registerSimpleItem("infused_high_quality_magic_crystal", infused(Rarity.EPIC));
    public static final DeferredItem<Item> INFUSED_STEEL_INGOT = ITEMS.registerSimpleItem("infused_steel_ingot", infused(Rarity.RARE));
    public static final DeferredItem<Item> INFUSED_STEEL_PLATE = ITEMS.registerSimpleItem("infused_steel_plate", infused(Rarity.RARE));
    public static final DeferredItem<Item> INFUSED_PRECISION_MECHANISM = ITEMS.registerSimpleItem("infused_precision_mechanism", infused(Rarity.EPIC));
    /**
     * registerItem hands the given properties to the factory as p; the two bracelets share a class
     * and differ only in the boolean constructor argument (false here, true for the infused one)
     * and in their properties.
     */
    public static final DeferredItem<ResurrectionBraceletItem> RESURRECTION_BRACELET = ITEMS.registerItem(
            "resurrection_bracelet", p -> new ResurrectionBraceletItem(p, false),
            new Item.Properties().stacksTo(1).rarity(Rarity.RARE));
    /**
     * Its properties come from infused, so unlike the plain bracelet it also gets the forced
     * glint, with rarity EPIC instead of RARE.
     */
    public static final DeferredItem<ResurrectionBraceletItem> INFUSED_RESURRECTION_BRACELET = ITEMS.registerItem(
            "infused_resurrection_bracelet", p -> new ResurrectionBraceletItem(p, true),
            infused(Rarity.EPIC).stacksTo(1));

    /**
     * The codex constructor serves directly as the factory and receives properties capped at a
     * stack of one.
     */
    public static final DeferredItem<MagiculeCodexItem> MAGICULE_CODEX = ITEMS.registerItem("magicule_codex", MagiculeCodexItem::new, new Item.Properties().stacksTo(1));

    private ModItems() {
    }

    /**
     * Must be called with the mod event bus; until then the DeferredItem fields hold no item.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
