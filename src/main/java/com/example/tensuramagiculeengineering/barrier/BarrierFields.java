package com.example.tensuramagiculeengineering.barrier;

import com.example.tensuramagiculeengineering.config.InfuserConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * The barrier fields that are up in each level: a sphere of a radius around the block that raises
 * it. While {@link InfuserConfig#barrierRepelsMobs} is on, hostile mobs inside a field are shoved
 * back out every tick.
 */
@EventBusSubscriber(modid = "tensura_magicule_engineering")
public final class BarrierFields {

    /** Dimension -> (field position -> radius). */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Double>> FIELDS = new ConcurrentHashMap<>();

    private BarrierFields() {
    }

    /** Raises (or resizes) the field at {@code pos}. */
    public static void set(Level level, BlockPos pos, double radius) {
        // Fields live only on the server; the client never registers any.
        if (level.isClientSide) return;
        // The key is made immutable because a caller may pass a mutable position that later moves,
        // which would strand the entry under a changed hash.
        FIELDS.computeIfAbsent(level.dimension(), k -> new ConcurrentHashMap<>()).put(pos.immutable(), radius);
    }

    /** Takes the field at {@code pos} down. */
    public static void clear(Level level, BlockPos pos) {
        if (level.isClientSide) return;
        Map<BlockPos, Double> inLevel = FIELDS.get(level.dimension());
        if (inLevel == null) return;
        inLevel.remove(pos);
        // An emptied level is dropped, so the tick handler returns early for levels without
        // fields.
        if (inLevel.isEmpty()) FIELDS.remove(level.dimension());
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        Level level = event.getLevel();
        if (level.isClientSide || !InfuserConfig.barrierRepelsMobs) return;
        Map<BlockPos, Double> inLevel = FIELDS.get(level.dimension());
        if (inLevel == null) return;
        // The inner map is concurrent, so a field set or cleared during this pass does not throw.
        inLevel.forEach((pos, radius) -> repel(level, pos, radius));
    }

    /** Pushes every hostile mob inside the sphere outward, away from its centre. */
    private static void repel(Level level, BlockPos pos, double radius) {
        Vec3 centre = pos.getCenter();
        // Distances are compared squared, so no square root is taken per mob.
        double r2 = radius * radius;
        // The inflated box only bounds the sphere; its corners are filtered out by the distance
        // check below.
        for (Mob mob : level.getEntitiesOfClass(Mob.class, new AABB(pos).inflate(radius),
                m -> m instanceof Enemy && m.isAlive())) {
            if (mob.distanceToSqr(centre) > r2) continue;
            // Sideways only, so a mob standing on the ground is walked out rather than lifted.
            Vec3 away = new Vec3(mob.getX() - centre.x, 0, mob.getZ() - centre.z).normalize()
                    .scale(InfuserConfig.barrierRepelStrength);
            mob.push(away.x, 0, away.z);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The registry is static, so a later world starts without the last one's fields.
        FIELDS.clear();
    }
}
