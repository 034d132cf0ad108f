/*
 * Registers the mod's menu types, one per machine screen, through a deferred register for the menu
 * registry. Each type is made with IMenuTypeExtension.create, so on the client the menu is rebuilt
 * by the referenced constructor from the window id, the player inventory and an extra data buffer
 * that the server writes when it opens the menu. The server-side open call and that constructor
 * therefore have to agree on exactly what the buffer holds, in the same order.
 */
package com.example.tensuramagiculeengineering.registry;

import com.example.tensuramagiculeengineering.menu.AnalysisBayMenu;
import com.example.tensuramagiculeengineering.menu.BarrierProjectorMenu;
import com.example.tensuramagiculeengineering.menu.CullingFieldMenu;
import com.example.tensuramagiculeengineering.menu.EnrichmentPylonMenu;
import com.example.tensuramagiculeengineering.menu.MagiculeCapacitorMenu;
import com.example.tensuramagiculeengineering.menu.MagiculeExtractorMenu;
import com.example.tensuramagiculeengineering.menu.MagiculeInfuserMenu;
import com.example.tensuramagiculeengineering.menu.MagiculeReactorMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    /**
     * Uses Registries.MENU with the mod id, so each menu id is tensura_magicule_engineering plus
     * the path given below.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "tensura_magicule_engineering");

    /**
     * The fields are suppliers that resolve only after the menu registry event, so code that opens
     * a menu reads them with get at that time rather than at class load.
     */
    public static final Supplier<MenuType<MagiculeInfuserMenu>> MAGICULE_INFUSER =
            MENUS.register("magicule_infuser", () -> IMenuTypeExtension.create(MagiculeInfuserMenu::new));
    public static final Supplier<MenuType<MagiculeExtractorMenu>> MAGICULE_EXTRACTOR =
            MENUS.register("magicule_extractor", () -> IMenuTypeExtension.create(MagiculeExtractorMenu::new));
    public static final Supplier<MenuType<MagiculeCapacitorMenu>> MAGICULE_CAPACITOR =
            MENUS.register("magicule_capacitor", () -> IMenuTypeExtension.create(MagiculeCapacitorMenu::new));
    public static final Supplier<MenuType<BarrierProjectorMenu>> BARRIER_PROJECTOR =
            MENUS.register("barrier_projector", () -> IMenuTypeExtension.create(BarrierProjectorMenu::new));
    public static final Supplier<MenuType<CullingFieldMenu>> CULLING_FIELD =
            MENUS.register("culling_field", () -> IMenuTypeExtension.create(CullingFieldMenu::new));
    public static final Supplier<MenuType<AnalysisBayMenu>> ANALYSIS_BAY =
            MENUS.register("analysis_bay", () -> IMenuTypeExtension.create(AnalysisBayMenu::new));
    public static final Supplier<MenuType<EnrichmentPylonMenu>> ENRICHMENT_PYLON =
            MENUS.register("enrichment_pylon", () -> IMenuTypeExtension.create(EnrichmentPylonMenu::new));
    public static final Supplier<MenuType<MagiculeReactorMenu>> MAGICULE_REACTOR =
            MENUS.register("magicule_reactor", () -> IMenuTypeExtension.create(MagiculeReactorMenu::new));

    private ModMenus() {
    }

    /**
     * Must be called with the mod event bus during mod construction, or no menu type exists when a
     * screen is opened.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
