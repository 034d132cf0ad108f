/*
 * Registers the mod's single creative-mode tab through a deferred register and fills it with the
 * mod's items in a fixed order. Nothing is built when the class loads. The builder lambda runs
 * only after register has attached TABS to the mod event bus and the creative tab registry event
 * fires. The icon and display lambdas run later still, when the tab is shown, so the item
 * suppliers from ModItems and CreateCompat are read only after those items exist.
 */
package com.example.tensuramagiculeengineering.registry;

import com.example.tensuramagiculeengineering.compat.CompatMods;
import com.example.tensuramagiculeengineering.compat.create.CreateCompat;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    /**
     * Keyed to the mod id tensura_magicule_engineering, so the tab's full id is that namespace
     * plus the path main.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "tensura_magicule_engineering");

    /**
     * The field is only a supplier and holds no tab until the registry event has run, so other
     * code should read it with get only after registration.
     */
    public static final Supplier<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.tensura_magicule_engineering"))
            .icon(() -> new ItemStack(ModItems.MAGICULE_INFUSER.get()))
            .displayItems((parameters, output) -> {
                // The order of these accept calls is the order the items appear in the tab: the
                // codex first, then machines and multiblock parts, then utility blocks, then
                // crafted materials and the bracelets.
                output.accept(ModItems.MAGICULE_CODEX.get());
                output.accept(ModItems.MAGICULE_INFUSER.get());
                output.accept(ModItems.MAGICULE_EXTRACTOR.get());
                output.accept(ModItems.INFUSED_MAGICULE_EXTRACTOR.get());
                output.accept(ModItems.MAGICULE_CONDUIT.get());
                output.accept(ModItems.MAGISTEEL_CONDUIT.get());
                output.accept(ModItems.MAGICULE_CAPACITOR_CASING.get());
                output.accept(ModItems.MAGICULE_CAPACITOR_CELL.get());
                output.accept(ModItems.MAGICULE_CAPACITOR_GLASS.get());
                output.accept(ModItems.MAGICULE_CAPACITOR_PORT.get());
                output.accept(ModItems.REACTOR_CASING.get());
                output.accept(ModItems.REACTOR_GLASS.get());
                output.accept(ModItems.RESONANCE_COIL.get());
                output.accept(ModItems.REACTOR_PORT.get());
                output.accept(ModItems.REACTOR_CONTROLLER.get());
                // The two Create items are listed only when CompatMods.CREATE is true; when it is
                // false their suppliers are never read, so the tab does not depend on them.
                if (CompatMods.CREATE) {
                    output.accept(CreateCompat.MAGICULE_DYNAMO_ITEM.get());
                    output.accept(CreateCompat.MAGICULE_TURBINE_ITEM.get());
                }
                output.accept(ModItems.LEY_TAP.get());
                output.accept(ModItems.ANALYSIS_BAY.get());
                output.accept(ModItems.CULLING_FIELD.get());
                output.accept(ModItems.ADVANCED_CULLING_FIELD.get());
                output.accept(ModItems.SOUL_CORRIDOR.get());
                output.accept(ModItems.MAGICULE_CANISTER.get());
                output.accept(ModItems.REINFORCED_MAGICULE_CANISTER.get());
                output.accept(ModItems.ENRICHMENT_PYLON.get());
                output.accept(ModItems.BARRIER_PROJECTOR.get());
                output.accept(ModItems.SAGE_TERMINAL.get());
                output.accept(ModItems.MAGI_TORCH.get());
                output.accept(ModItems.MAGI_LANTERN.get());
                output.accept(ModItems.MAGICULE_BARRIER.get());
                output.accept(ModItems.RESTORATION_POD.get());
                output.accept(ModItems.INFUSED_LOW_QUALITY_MAGIC_CRYSTAL.get());
                output.accept(ModItems.INFUSED_MEDIUM_QUALITY_MAGIC_CRYSTAL.get());
                output.accept(ModItems.INFUSED_HIGH_QUALITY_MAGIC_CRYSTAL.get());
                output.accept(ModItems.INFUSED_STEEL_INGOT.get());
                output.accept(ModItems.INFUSED_STEEL_PLATE.get());
                output.accept(ModItems.INFUSED_PRECISION_MECHANISM.get());
                output.accept(ModItems.RESURRECTION_BRACELET.get());
                output.accept(ModItems.INFUSED_RESURRECTION_BRACELET.get());
            })
            .build());

    private ModCreativeTabs() {
    }

    /**
     * Must be called with the mod event bus during mod construction; without it no entry in this
     * class is ever created.
     */
    public static void register(IEventBus eventBus) {
        TABS.register(eventBus);
    }
}
