/*
 * Reads and alters Tensura's ambient magicule field through reflection, in two tiers linked by
 * init: static reads of density and its maximum, and chunk storage writes of the base ceiling and
 * per-block modifiers. init must run first; until the read tier links every method returns 0.0 or
 * does nothing, and writes also need the second tier. Failures never escape: reads fall back to
 * 0.0 and writes log a warning.
 */
package com.example.tensuramagiculeengineering.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

public final class TensuraAreaMagicule {

    private static final Logger LOGGER = LogUtils.getLogger();

    // ── reads ───────────────────────────────────────────────────────────────────
    private static boolean available = false;
    /**
     * Static helpers taking a Level and BlockPos, invoked with a null receiver; they stay null
     * unless available is true.
     */
    private static Method mGetMagicule, mGetMaxMagicule;

    // ── writes (ley tap) ────────────────────────────────────────────────────────
    private static boolean canModify = false;
    /**
     * Set only when the second link step succeeds; these chunk methods are instance calls on the
     * storage object that mGetChunkFrom returns.
     */
    private static Method mGetChunkFrom, mAddModifier, mRemoveModifier, mMarkDirty, mGetBaseMax, mSetMax;

    private TensuraAreaMagicule() {
    }

    /** Links both APIs once. Never throws regardless of the Tensura build. */
    public static void init() {
        if (!ModList.get().isLoaded("tensura")) {
            LOGGER.info("[TensuraMagiculeEngineering] Tensura not installed - ley taps will not draw.");
            return;
        }

        try {
            Class<?> helper = Class.forName("io.github.manasmods.tensura.storage.AreaMagiculeHelper");
            mGetMagicule = helper.getMethod("getMagicule", Level.class, BlockPos.class);
            mGetMaxMagicule = helper.getMethod("getMaxMagicule", Level.class, BlockPos.class);
            available = true;
            LOGGER.info("[TensuraMagiculeEngineering] Tensura area magicule linked successfully.");
        } catch (Throwable t) {
            available = false;
            LOGGER.warn(
                    "[TensuraMagiculeEngineering] Could not link Tensura's area magicule API ({}). "
                            + "Ley taps will sit idle; everything else is unaffected.",
                    t.toString());
            // Without the read tier the write tier is never attempted, so canModify stays false.
            return;
        }

        try {
            Class<?> storages = Class.forName("io.github.manasmods.tensura.storage.TensuraStorages");
            Class<?> chunk = Class.forName("io.github.manasmods.tensura.storage.chunk.ChunkStorage");
            Class<?> levelChunk = Class.forName("net.minecraft.world.level.chunk.LevelChunk");
            mGetChunkFrom = storages.getMethod("getChunkFrom", levelChunk);
            mAddModifier = chunk.getMethod("addBlockModifier", BlockPos.class, double.class, double.class);
            mRemoveModifier = chunk.getMethod("removeBlockModifier", BlockPos.class);
            mMarkDirty = chunk.getMethod("markDirty");
            mGetBaseMax = chunk.getMethod("getBaseMaxMagicule");
            mSetMax = chunk.getMethod("setMaxMagicule", double.class);
            canModify = true;
        } catch (Throwable t) {
            // The read tier stays linked, so density reads keep working while writes are skipped.
            canModify = false;
            LOGGER.warn(
                    "[TensuraMagiculeEngineering] Could not link Tensura's chunk modifier calls ({}). "
                            + "Ley taps will still draw, but worked ground will not deplete.",
                    t.toString());
        }
    }

    public static boolean canModify() {
        return available && canModify;
    }

    /** The chunk's BASE ceiling, unaffected by active modifiers. */
    public static double getChunkCeiling(Level level, BlockPos pos) {
        if (!canModify()) {
            return 0.0;
        }
        try {
            Object storage = mGetChunkFrom.invoke(null,
                    level.getChunk(pos.getX() >> 4, pos.getZ() >> 4));
            // Missing storage reads as 0.0, the same as a failed call, so zero does not prove an
            // empty ceiling.
            return storage == null ? 0.0 : (double) mGetBaseMax.invoke(storage);
        } catch (Throwable t) {
            return 0.0;
        }
    }

    /** Writes the chunk's base ceiling, never below zero. */
    public static void setChunkCeiling(Level level, BlockPos pos, double ceiling) {
        if (!canModify()) {
            return;
        }
        try {
            Object storage = mGetChunkFrom.invoke(null,
                    level.getChunk(pos.getX() >> 4, pos.getZ() >> 4));
            if (storage == null) {
                return;
            }
            // A negative ceiling such as -5 is written as 0.
            mSetMax.invoke(storage, Math.max(0.0, ceiling));
            mMarkDirty.invoke(storage);
        } catch (Throwable t) {
            LOGGER.warn("[TensuraMagiculeEngineering] could not set the chunk ceiling at {}: {}",
                    pos, t.toString());
        }
    }

    /**
     * Adds or removes this tap's block modifier across every chunk its reach touches.
     */
    public static void applyFieldModifier(Level level, BlockPos pos, double delta,
            double range, boolean remove) {
        if (!canModify()) {
            return;
        }
        try {
            // The int cast truncates toward zero: x = 10 with range 20.5 gives minX = (int) -10.5
            // = -10 and maxX = 30.
            int minX = (int) (pos.getX() - range);
            int maxX = (int) (pos.getX() + range);
            int minZ = (int) (pos.getZ() - range);
            int maxZ = (int) (pos.getZ() + range);
            // Those bounds shift to chunks -1 through 1, so with the same span on z, nine chunks
            // are visited.
            for (int cx = minX >> 4; cx <= (maxX >> 4); cx++) {
                for (int cz = minZ >> 4; cz <= (maxZ >> 4); cz++) {
                    Object storage = mGetChunkFrom.invoke(null, level.getChunk(cx, cz));
                    if (storage == null) {
                        continue;
                    }
                    // Removal finds the modifier by position only, and reaches the same chunks
                    // only when given the range used to add it.
                    if (remove) {
                        mRemoveModifier.invoke(storage, pos);
                    } else {
                        mAddModifier.invoke(storage, pos, delta, range);
                    }
                    mMarkDirty.invoke(storage);
                }
            }
        } catch (Throwable t) {
            LOGGER.warn("[TensuraMagiculeEngineering] Ley tap could not adjust the field at {}: {}",
                    pos, t.toString());
        }
    }

    public static boolean isAvailable() {
        return available;
    }

    /**
     * Current magicule at the position; 0.0 both when unlinked and on failure, so empty ground and
     * no reading look alike.
     */
    public static double getDensity(Level level, BlockPos pos) {
        if (!available) {
            return 0.0;
        }
        try {
            return (double) mGetMagicule.invoke(null, level, pos);
        } catch (Throwable t) {
            return 0.0;
        }
    }

    /**
     * Maximum magicule at the position, with the same 0.0 fallback as getDensity.
     */
    public static double getMaxDensity(Level level, BlockPos pos) {
        if (!available) {
            return 0.0;
        }
        try {
            return (double) mGetMaxMagicule.invoke(null, level, pos);
        } catch (Throwable t) {
            return 0.0;
        }
    }
}
