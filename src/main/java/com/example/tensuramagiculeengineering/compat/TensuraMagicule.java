package com.example.tensuramagiculeengineering.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

/**
 * A player's own magicule pool, read, spent and refilled through Tensura, so charging a machine
 * by hand really costs the player. Linked once; never throws.
 */
public final class TensuraMagicule {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static boolean available = false;
    /** Resolved together; available turns true only when all were found. */
    private static Method mGetMagicule, mConsume, mGetMaxMagicule, mGainMagicule;
    /** Tensura's plain gain type, which fills the current pool up to its maximum. */
    private static Object gainNormal;

    private TensuraMagicule() {
    }

    /** Links Tensura's pool calls once. Never throws regardless of the Tensura build. */
    public static void init() {
        // Checked before any lookup, so without Tensura nothing is loaded and no warning is
        // logged.
        if (!ModList.get().isLoaded("tensura")) {
            return;
        }
        try {
            Class<?> energy = Class.forName("io.github.manasmods.tensura.util.EnergyHelper");
            mGetMagicule = energy.getMethod("getMagicule", LivingEntity.class);
            mConsume = energy.getMethod("consumeMagicule", LivingEntity.class, double.class);
            mGetMaxMagicule = energy.getMethod("getMaxMagicule", LivingEntity.class);
            Class<?> gainType = Class.forName("io.github.manasmods.tensura.util.EnergyHelper$GainType");
            mGainMagicule = energy.getMethod("gainMagicule", LivingEntity.class, double.class, gainType);
            gainNormal = gainType.getField("NORMAL").get(null);
            // Set last, so a failure at any step above leaves available false and no half-linked
            // calls are used.
            available = true;
        } catch (Throwable t) {
            available = false;
            LOGGER.warn(
                    "[TensuraMagiculeEngineering] Could not link Tensura's magicule pool ({}). "
                            + "Machines cannot be charged by hand; everything else is unaffected.",
                    t.toString());
        }
    }

    /** Whether the pool calls linked; callers answer -1 to the player when not. */
    public static boolean isAvailable() {
        return available;
    }

    /** The player's current magicule, or 0 when it cannot be read. */
    public static double getCurrentMagicule(Player player) {
        if (!available) {
            return 0.0;
        }
        try {
            // The static method takes a null receiver. The cast unboxes a Double, and any other
            // return type throws into the catch.
            return (double) mGetMagicule.invoke(null, player);
        } catch (Throwable t) {
            // Zero makes every caller move nothing, which is the safe answer to a failed read.
            return 0.0;
        }
    }

    /**
     * Spends amount from the player's pool. True only when Tensura really debited it, so callers
     * credit their buffer only on true.
     */
    public static boolean consume(Player player, double amount) {
        if (!available) {
            return false;
        }
        try {
            // A Tensura answer of false means nothing was debited, and it reaches the caller
            // unchanged.
            return (boolean) mConsume.invoke(null, player, amount);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Gives up to amount back to the player's pool, never past its maximum. Returns what was
     * given, so a full pool or a missing Tensura costs the giver nothing.
     */
    public static double restore(Player player, double amount) {
        // A non-positive amount returns before any reflective call.
        if (!available || amount <= 0) {
            return 0.0;
        }
        try {
            // With max 1000, current 950 and amount 80, room is 50, so 50 is given. A pool above
            // its maximum gives negative room and nothing is given.
            double room = (double) mGetMaxMagicule.invoke(null, player) - (double) mGetMagicule.invoke(null, player);
            double given = Math.min(amount, room);
            if (given <= 0) {
                return 0.0;
            }
            mGainMagicule.invoke(null, player, given, gainNormal);
            return given;
        } catch (Throwable t) {
            return 0.0;
        }
    }
}
