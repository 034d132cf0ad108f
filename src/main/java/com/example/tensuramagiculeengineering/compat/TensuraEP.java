/*
 * Asks Tensura for an entity's max EP through one reflected static method that init links; -1.0
 * stands for no answer, whether Tensura is absent, the link failed or the call threw.
 */
package com.example.tensuramagiculeengineering.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

/**
 * Tensura's gate on Soul Corridors: an entity's max EP, asked of Tensura itself rather
 * than re-derived. Read-only.
 */
public final class TensuraEP {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static boolean available = false;
    /**
     * Static method taking a LivingEntity, invoked with a null receiver; stays null unless
     * available is true.
     */
    private static Method mGetMaxEP;

    private TensuraEP() {
    }

    public static void init() {
        if (!ModList.get().isLoaded("tensura")) {
            return;
        }
        try {
            Class<?> energy = Class.forName("io.github.manasmods.tensura.util.EnergyHelper");
            mGetMaxEP = energy.getMethod("getMaxEP", LivingEntity.class);
            available = true;
        } catch (Throwable t) {
            available = false;
            LOGGER.warn(
                    "[TensuraMagiculeEngineering] Could not link Tensura's EP call ({}). "
                            + "Soul Corridors will fall back to refusing anything they cannot measure.",
                    t.toString());
        }
    }

    public static boolean isAvailable() {
        return available;
    }

    /** Max EP as Tensura computes it, or -1 when it cannot be called. */
    public static double getEP(LivingEntity entity) {
        if (!available) {
            // A result of -1.0 means unmeasured, not an EP value.
            return -1.0;
        }
        try {
            // The cast unboxes the returned Double; a null or non-Double result throws and is
            // caught as -1.0.
            return (double) mGetMaxEP.invoke(null, entity);
        } catch (Throwable t) {
            return -1.0;
        }
    }
}
