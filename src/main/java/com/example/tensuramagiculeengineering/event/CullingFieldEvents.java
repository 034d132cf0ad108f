package com.example.tensuramagiculeengineering.event;

import com.example.tensuramagiculeengineering.block.CullingFields;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Stops world-driven mob spawns inside culling fields.
 *
 * A suppressed spawn fails its {@link MobSpawnEvent.PositionCheck}; spawns that
 * reach {@link FinalizeSpawnEvent} are cancelled there instead.
 */
@EventBusSubscriber(modid = "tensura_magicule_engineering")
public final class CullingFieldEvents {

    private CullingFieldEvents() {}

    /**
     * Only the spawn types listed here are blocked; every other type, such as breeding, spawn eggs
     * or commands, passes through untouched.
     */
    private static boolean isSuppressible(MobSpawnType type) {
        return switch (type) {
            case NATURAL, CHUNK_GENERATION, SPAWNER, TRIAL_SPAWNER, PATROL,
                    REINFORCEMENT, STRUCTURE, JOCKEY -> true;
            // These are not the wilderness repopulating itself.
            default -> false;
        };
    }

    @SubscribeEvent
    public static void onPositionCheck(MobSpawnEvent.PositionCheck event) {
        // The cheap spawn-type test runs first, so the field lookup only happens for spawns that
        // could be blocked.
        if (!isSuppressible(event.getSpawnType())) return;

        // Fields are looked up by dimension, which needs the server level.
        if (!(event.getLevel().getLevel() instanceof ServerLevel level)) return;

        if (CullingFields.suppresses(level.dimension(), event.getEntity().getType(),
                event.getX(), event.getY(), event.getZ())) {
            // FAIL rejects the spawn position outright, so the mob is never created.
            event.setResult(MobSpawnEvent.PositionCheck.Result.FAIL);
        }
    }

    /**
     * Cancels a suppressible spawn that gets as far as being finalized.
     */
    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        // This is the same test as the position check, for spawns that reach finalization without
        // passing through it.
        if (!isSuppressible(event.getSpawnType())) return;

        if (!(event.getLevel().getLevel() instanceof ServerLevel level)) return;

        if (CullingFields.suppresses(level.dimension(), event.getEntity().getType(),
                event.getX(), event.getY(), event.getZ())) {
            // Cancelling here stops the spawn after the mob has been finalized.
            event.setSpawnCancelled(true);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The field registry is static, so it is emptied when the server stops and a later world
        // starts from a clean registry.
        CullingFields.clear();
    }
}
