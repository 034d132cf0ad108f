/*
 * Entry point of the mod. Its constructor registers the mod's registry content on the mod event
 * bus, registers Create or Immersive Engineering content only when the matching CompatMods flag is
 * set, and hooks commonSetup. Common setup then runs one queued task that registers game rules,
 * initialises the compat bridges, migrates and loads the config, and reloads the infusion recipes
 * and extraction tables, in that order.
 */
package com.example.tensuramagiculeengineering;

import com.example.tensuramagiculeengineering.compat.CompatMods;
import com.example.tensuramagiculeengineering.compat.FtbTeams;
import com.example.tensuramagiculeengineering.compat.TensuraAreaMagicule;
import com.example.tensuramagiculeengineering.compat.TensuraBarriers;
import com.example.tensuramagiculeengineering.compat.TensuraEP;
import com.example.tensuramagiculeengineering.compat.TensuraMagicule;
import com.example.tensuramagiculeengineering.compat.create.CreateCompat;
import com.example.tensuramagiculeengineering.compat.ie.IECompat;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.recipe.ExtractionRegistry;
import com.example.tensuramagiculeengineering.recipe.InfusionRecipeManager;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.registry.ModBlocks;
import com.example.tensuramagiculeengineering.registry.ModCreativeTabs;
import com.example.tensuramagiculeengineering.registry.ModDataComponents;
import com.example.tensuramagiculeengineering.registry.ModGameRules;
import com.example.tensuramagiculeengineering.registry.ModItems;
import com.example.tensuramagiculeengineering.registry.ModMenus;
import com.example.tensuramagiculeengineering.registry.ModSounds;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod(TensuraMagiculeEngineering.MODID)
public class TensuraMagiculeEngineering {

    public static final String MODID = "tensura_magicule_engineering";

    /**
     * One logger shared across the whole mod.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    public TensuraMagiculeEngineering(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenus.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModSounds.register(modEventBus);
        ModDataComponents.register(modEventBus);

        // When Create is absent, its content is not registered at all, and only a log line records
        // that the dynamo is off.
        if (CompatMods.CREATE) {
            CreateCompat.register(modEventBus);
        } else {
            LOGGER.info("Create is not installed; the Magicule Dynamo is disabled.");
        }
        if (CompatMods.IMMERSIVE_ENGINEERING) {
            IECompat.register(modEventBus);
        } else {
            LOGGER.info("Immersive Engineering is not installed; the Magicule Drills are disabled.");
        }

        // commonSetup runs later, when the loader fires FMLCommonSetupEvent.
        modEventBus.addListener(this::commonSetup);

        LOGGER.info("Tensura Magicule Engineering loading...");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the body to the main thread, so these steps run one after another
        // rather than in parallel with other mods' setup.
        event.enqueueWork(() -> {
            ModGameRules.register();
            TensuraMagicule.init();
            TensuraEP.init();
            TensuraAreaMagicule.init();
            FtbTeams.init();
            TensuraBarriers.init();
            // Move the legacy config directory over, then load (or create) the config.
            InfuserConfig.migrateLegacyDir();
            InfuserConfig.loadOrCreate();
            // Load infusion recipes and extraction tables.
            InfusionRecipeManager.reload();
            ExtractionRegistry.reload();
        });
    }
}
